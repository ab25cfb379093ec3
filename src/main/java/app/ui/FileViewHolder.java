/*
 * Caches the image button and the name, size and creation-time labels of one file row, so a
 * RecyclerView adapter can bind data without repeating view lookups.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class FileViewHolder extends RecyclerView.ViewHolder {
   public final TextView fileName;
   public final ImageButton fileImage;
   public final TextView fileSize;
   public final TextView fileCreateTime;

   public FileViewHolder(View fileViewHolderView) {
         super(fileViewHolderView);

      // Each lookup returns null if the inflated layout lacks that id, so the row layout must
      // define all four.
      this.fileImage = (ImageButton)fileViewHolderView.findViewById(R.id.fileImg);
      this.fileName = (TextView)fileViewHolderView.findViewById(R.id.file_name);
      this.fileSize = (TextView)fileViewHolderView.findViewById(R.id.file_size);
      this.fileCreateTime = (TextView)fileViewHolderView.findViewById(R.id.file_creatTime);
   }
}
