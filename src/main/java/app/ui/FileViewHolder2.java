/*
 * Looks up a file row's icon, name, size and time views once at construction so that binding can
 * set them directly; both row layouts pass through here, and an id missing from a layout leaves
 * that field null.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class FileViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView nameText;
        public final ImageButton fileIcon;
    public final TextView sizeText;
    public final TextView timeText;


    public FileViewHolder2(View itemView) {
        super(itemView);
        fileIcon=itemView.findViewById(R.id.fileImg);
        nameText=itemView.findViewById(R.id.file_name);
        sizeText=itemView.findViewById(R.id.file_size);
        timeText=itemView.findViewById(R.id.file_creatTime);
    }
}
