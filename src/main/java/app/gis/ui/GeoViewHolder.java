/*
 * Holds the four child views of one list row. They are looked up once by id when the holder is
 * built, so binding code can fill them without searching the view tree again.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.raldetro.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class GeoViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout geoLayout;
    public final TextView geoId;
    public final TextView geoName;
    public final ImageView styleImage;


    /**
     * Each lookup throws if its id is missing from view, so the row layout must contain all four
     * ids. A view of the wrong kind fails at its cast instead.
     */
    public GeoViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.selectGeoLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.geoLayout = (LinearLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.selectGeoId);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.geoId = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.selectGeoName);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.geoName = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.selectImageStyle);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.styleImage = (ImageView) findViewById4;
    }


}
