/*
 * Handles a dialog button click in one of two ways, chosen by mode: mode 0 renames a layer entry
 * from an EditText, and any other mode spends one unit of MapConfig.loginGold and exports a
 * graphics overlay as DXF. The three Object fields hold the arguments for that mode, and onClick
 * casts them back to their real types. In both modes, position is an index into a list.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import app.geo.MapConfig;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final Object first;
    public final int mode;
    public final Object second;
    public final Object third;
    /**
     * In mode 0 this indexes the reversed entry list of overlayMap. In any other mode it indexes
     * layersList.
     */
    public final int position;

    /**
     * mode 0 expects (EditText, View, MainActivity) and any other mode expects (MapConfig,
     * LayerExportController, List). Passing the wrong types fails with ClassCastException only when
     * the button is clicked.
     */
    public DialogClickListener2(Object first, Object second, Object third, int position, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int position = this.position;
        Object firstArg = this.first;
        Object thirdArg = this.third;
        Object secondArg = this.second;
        int mode = this.mode;
        switch (mode) {
            case 0:
                final EditText editText = (EditText) firstArg;
                final View view = (View) secondArg;
                final MainActivity mainActivity = (MainActivity) thirdArg;
                // Each captured argument must be non-null. A null one throws here, before any
                // view, label or counter changes.
                Intrinsics.checkNotNullParameter(editText, "$mtextName");
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A name that is blank after StringsKt.trim is ignored: neither the text view
                // nor the layer label changes.
                if (!Intrinsics.areEqual(StringsKt.trim((CharSequence) editText.getText().toString()).toString(), "")) {
                    ((TextView) view).setText(editText.getText().toString());
                    try {
                        // The entries are reversed, so position counts back from the last map
                        // entry. For example, with three entries, position 0 picks the third entry
                        // in map iteration order. The text view is set before this lookup, so if
                        // the lookup throws, only the text view shows the new name.
                        final List itemList = CollectionsKt.asReversed(MapsKt.toList(mainActivity.overlayMap));
                        ((OverlayLayerConfig) ((Pair) itemList.get(position)).getSecond()).label = editText.getText().toString();
                    } catch (Exception e) {
                        // Catches any failure, such as a position out of range or a value that is
                        // not an OverlayLayerConfig. The exception text is shown in a short toast;
                        // duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(mainActivity, "修改出错：" + e + " ", 0).show();
                    }
                }
                return;
            default:
                MapConfig mapConfig = (MapConfig) firstArg;
                LayerExportController panel = (LayerExportController) secondArg;
                List list = (List) thirdArg;
                Intrinsics.checkNotNullParameter(mapConfig, "$myInfo");
                Intrinsics.checkNotNullParameter(panel, "this$0");
                Intrinsics.checkNotNullParameter(list, "$layersList");
                // The counter is decremented before the list lookup. It is reduced even if get or
                // the overlay cast throws afterwards.
                MapConfig.setLoginGold(MapConfig.loginGold - 1);
                // position must be a valid index into layersList, or get throws before anything is
                // exported.
                Object overlay = list.get(position);
                Intrinsics.checkNotNullExpressionValue(overlay, "get(...)");
                // The element is cast to GraphicsOverlay, so any other element type throws
                // ClassCastException here.
                panel.exportDxf((GraphicsOverlay) overlay);
                return;
        }
    }
}
