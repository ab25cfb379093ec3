/*
 * Holds the four views of one file row in a RecyclerView list: an image button plus text views for
 * the file's name, size and creation time, each looked up once by id so binding code can reuse
 * them.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final TextView sizeText;
    public final TextView timeText;
    public final ImageButton fileImage;
    public final TextView nameText;


    /**
     * view must be the inflated row layout holding all four ids; an id missing from it leaves that
     * field null.
     */
    public FileViewHolder(View view) {
        super(view);
        ImageButton itemImg = view.findViewById(R.id.fileImg);
        this.fileImage = itemImg;
        this.nameText = view.findViewById(R.id.file_name);
        TextView fileSizeName = view.findViewById(R.id.file_size);
        this.sizeText = fileSizeName;
        TextView fileCreateTime = view.findViewById(R.id.file_creatTime);
        this.timeText = fileCreateTime;
    }
}
