package app.gis.ui;

import a2.g_2;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class MarkItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView markImage;

    public MarkItemViewHolder(View itemView) {
        super(itemView);
         // The item layout must contain markItemImg as an ImageView, or the cast below throws.
         View imageTextView = itemView.findViewById(R.id.markItemImg);
        g_2.C(imageTextView, "findViewById(...)");
        this.markImage = (ImageView) imageTextView;
    }
}
