/*
 * Binds the views of one CAD layer row in a RecyclerView list. The constructor looks up the child
 * views once, so the adapter can fill them on each bind without searching again.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class CadLayerHolder extends RecyclerView.ViewHolder {
    public final TextView layerItem;
    public final ImageView displayStatus;
    public final TextView layerNameView;
    public final TextView layerSizeView;
    public final View layerColor;

    public CadLayerHolder(View view) {
        super(view);
        // Only the first two lookups are null-checked: if the row layout lacks either view,
        // construction throws at once. The last three fields stay null when their id is not found
        // in the inflated layout.
        View findViewById = view.findViewById(R.id.cadLayerItem);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.layerItem = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.cadLayerDisplayStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.displayStatus = (ImageView) findViewById2;
        this.layerNameView = view.findViewById(R.id.cadLayerName);
        this.layerSizeView = view.findViewById(R.id.cadLayerItemSize);
        this.layerColor = view.findViewById(R.id.cadLayerColor);
    }
}
