/*
 * Selects every graphic in the visible overlays of the activity's overlayMap that lies fully
 * inside the given geometry, adding each to selectedGraphics. It runs as a no-argument Kotlin
 * function and changes the selection on the thread that calls it. Afterwards it posts a status
 * runnable to the UI thread and, when selectedGraphics is not empty, a FileLoadRunnable carrying
 * the geometry and a layer index.
 */
package app.ui;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Iterator;
import java.util.Map;

/** @noinspection ALL*/
public final class SelectByGeometryTask extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Geometry geometry;

    public SelectByGeometryTask(MainActivity mainActivity, Geometry geometry) {
        super(0);
        this.activity = mainActivity;
        this.geometry = geometry;
    }

    @Override
    public Object invoke() {
        Ref.IntRef intRef = new Ref.IntRef();
        // Starts from the activity's selectedLayerIndex and is replaced on each match, so the
        // index of the last matching layer in map iteration order wins.
        intRef.element = activity.selectedLayerIndex;
        Iterator iterator = activity.overlayMap.entrySet().iterator();
        // Select the graphics of visible layers that lie inside the geometry
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            if (((OverlayLayerConfig) entry.getValue()).overlay.isVisible()) {
                int layerIndex = ((OverlayLayerConfig) entry.getValue()).index;
                Iterable graphics = ((OverlayLayerConfig) entry.getValue()).overlay.getGraphics();
                Intrinsics.checkNotNullExpressionValue(graphics, "getGraphics(...)");

                for (Graphic graphic : (Iterable<Graphic>) graphics) {
                    // Each graphic is projected to WKID 3857 before the test, so geometry must be
                    // in 3857; contains is false for a graphic only partly inside.
                    boolean inside = GeometryEngine.contains(geometry, GeometryEngine.project(graphic.getGeometry(), SpatialReference.create(3857)));
                    if (inside) {
                        graphic.setSelected(true);
                        activity.selectedGraphics.add(graphic);
                        intRef.element = layerIndex;
                    }
                }
            }
        }

        activity.runOnUiThread(new MainActivityRunnable(activity, 15));

        // The count includes graphics selected before this call, so the runnable can be posted
        // even when this pass matched nothing.
        if (activity.selectedGraphics.size() > 0) {
            activity.runOnUiThread(new FileLoadRunnable(activity, geometry, intRef, 3));
        }

        return Unit.INSTANCE;
    }
}
