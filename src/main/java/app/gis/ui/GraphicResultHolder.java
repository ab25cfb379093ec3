/*
 * Holds the type, name and edit text views of one topology or graphic result row. They are found
 * once when the row view is created, so an adapter can set their text without searching the view
 * tree again.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class GraphicResultHolder extends RecyclerView.ViewHolder {
    public final TextView typeView;
    public final TextView nameView;
    public final TextView editView;

    public GraphicResultHolder(@NonNull View view) {
        super(view);
        // Each lookup is checked for null before the cast, so a layout missing any of the three
        // ids fails when the holder is built.
        View findViewById = view.findViewById(R.id.resultGraphicType);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.typeView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.resultGraphcOName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.resultTopologyEdit);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.editView = (TextView) findViewById3;

    }
}
