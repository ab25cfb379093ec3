/*
 * Handles a tap that shows coordinates for a map graphic through MapGraphicHelper.showCoordinates.
 * Before that call it finds which overlay the graphic belongs to by scanning the owner's
 * overlayMap for a config whose overlay equals the graphic's GraphicsOverlay, and it passes that
 * config's index. If no config matches, the index given to the constructor is used. The map is
 * read when the click happens, so configs added or removed after this listener was built are taken
 * into account.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;

import app.ui.OverlayLayerConfig;

import java.util.Iterator;
import java.util.Map.Entry;

import kotlin.jvm.internal.Intrinsics;

public final class GraphicClickListener implements View.OnClickListener {
    /**
     * Only picks a switch branch. Modes 0 to 4 and the default all run the same lookup and call,
     * so every value gives the same result.
     */
    public final int mode;
    /**
     * The fallback index passed to showCoordinates when the graphic's overlay has no entry in
     * overlayMap.
     */
    public final int index;
    public final MapGraphicHelper owner;
    public final Graphic graphic;
    public final ProgressBar progressBar;

    public GraphicClickListener(int index, MapGraphicHelper owner, Graphic graphic, ProgressBar progressBar, int mode) {
        this.mode = mode;
        this.index = index;
        this.owner = owner;
        this.graphic = graphic;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int index = this.index;
        ProgressBar progressBar = this.progressBar;
        Graphic graphic = this.graphic;
        MapGraphicHelper owner = this.owner;
        // falls back to the given index when no overlay entry matches
        int i = index;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Throws if the owner, the graphic or the progress bar is null, before the map is
                // scanned.
                Intrinsics.checkNotNullParameter(graphic, "$value");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                // Entries are scanned in the map's iteration order and the first match wins, so if
                // two configs share an overlay, which index is used depends on that order.
                Iterator it = owner.overlayMap.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Entry entry = (Entry) it.next();
                    // areEqual treats two nulls as equal, so a graphic whose overlay is null
                    // matches a config with a null overlay. Example: with configs {overlay P,
                    // index 2} and {overlay Q, index 5}, a graphic in Q and a constructor index of
                    // 0 give i = 5, while a graphic in neither keeps i = 0.
                    if (Intrinsics.areEqual(((OverlayLayerConfig)entry.getValue()).overlay, graphic.getGraphicsOverlay())) {
                        i = ((OverlayLayerConfig)entry.getValue()).index;
                        break;
                    }
                }
                owner.showCoordinates(graphic, i, progressBar);
                return;
            // Modes 1 to 4 and the default repeat the mode 0 steps exactly; any change to the
            // lookup must be made in every branch to keep them alike.
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Iterator it2 = owner.overlayMap.entrySet().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    Entry entry = (Entry) it2.next();
                    if (Intrinsics.areEqual(((OverlayLayerConfig)entry.getValue()).overlay, graphic.getGraphicsOverlay())) {
                        i = ((OverlayLayerConfig)entry.getValue()).index;
                        break;
                    }
                }
                owner.showCoordinates(graphic, i, progressBar);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Iterator it3 = owner.overlayMap.entrySet().iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    Entry entry = (Entry) it3.next();
                    if (Intrinsics.areEqual(((OverlayLayerConfig)entry.getValue()).overlay, graphic.getGraphicsOverlay())) {
                        i = ((OverlayLayerConfig)entry.getValue()).index;
                        break;
                    }
                }
                owner.showCoordinates(graphic, i, progressBar);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Iterator it5 = owner.overlayMap.entrySet().iterator();
                while (true) {
                    if (!it5.hasNext()) {
                        break;
                    }
                    Entry entry = (Entry) it5.next();
                    if (Intrinsics.areEqual(((OverlayLayerConfig)entry.getValue()).overlay, graphic.getGraphicsOverlay())) {
                        i = ((OverlayLayerConfig)entry.getValue()).index;
                        break;
                    }
                }
                owner.showCoordinates(graphic, i, progressBar);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Iterator it6 = owner.overlayMap.entrySet().iterator();
                while (true) {
                    if (!it6.hasNext()) {
                        break;
                    }
                    Entry entry = (Entry) it6.next();
                    if (Intrinsics.areEqual(((OverlayLayerConfig)entry.getValue()).overlay, graphic.getGraphicsOverlay())) {
                        i = ((OverlayLayerConfig)entry.getValue()).index;
                        break;
                    }
                }
                owner.showCoordinates(graphic, i, progressBar);
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Iterator it4 = owner.overlayMap.entrySet().iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    }
                    Entry entry = (Entry) it4.next();
                    if (Intrinsics.areEqual(((OverlayLayerConfig)entry.getValue()).overlay, graphic.getGraphicsOverlay())) {
                        i = ((OverlayLayerConfig)entry.getValue()).index;
                        break;
                    }
                }
                owner.showCoordinates(graphic, i, progressBar);
                return;
        }
    }
}
