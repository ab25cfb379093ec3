/*
 * Holds the image view of one mark list item, found once when the holder is built so binding does
 * not search the layout again.
 */
package app.gis.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class MarkItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView markImage;

    public MarkItemViewHolder(View itemView) {
        super(itemView);
         View imageTextView = itemView.findViewById(R.id.markItemImg);
        // Throws at construction if the item layout has no markItemImg view.
        Intrinsics.checkNotNullExpressionValue(imageTextView, "findViewById(...)");
        this.markImage = (ImageView) imageTextView;
    }
}
