/*
 * Runs as a Function0 that labels the segments of a polyline and then marks the vertices of the
 * graphic. It first posts a progress-bar task, then feeds every point of every part to a
 * SegmentLabelTask. It then projects the graphic's geometry to WGS84, turns it into text through
 * the controller and parses that text back into a multipoint graphic on the overlay. Last, it adds
 * the overlay to the map view and records it in layerMap.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.luck.picture.lib.thread.PictureThreadUtils;

import app.geo.MapConfig;
import app.ui.FileType;
import app.ui.FunctionConsumer;
import app.ui.OverlayLayerConfig;
import app.ui.ProgressBarVisibilityTask;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class PolylineLengthTask extends Lambda implements Function0 {
    public final Map layerMap;
    public final GraphicsOverlay overlay;
    public final Graphic graphic;
    public final CalloutController handler;
    public final ProgressBar progressBar;
    /**
     * Declared as Geometry, but the constructor only accepts a Polyline, so the cast to Polyline
     * in invoke holds.
     */
    public final Geometry polyline;
    public final int coordinateSystem;

    public PolylineLengthTask(int i, ProgressBar progressBar, Polyline polyline, Graphic graphic, GraphicsOverlay graphicsOverlay, CalloutController geoMenuHandler, Map map) {
        super(0);
        this.polyline = polyline;
        this.handler = geoMenuHandler;
        this.graphic = graphic;
        this.overlay = graphicsOverlay;
        this.progressBar = progressBar;
        this.coordinateSystem = i;
        this.layerMap = map;
    }

    @Override
    public final Object invoke() {
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(this.progressBar, 15));
        // getParts must be non-null; an empty part list simply skips the labelling loop.
        AbstractList parts = ((Polyline) this.polyline).getParts();
        Intrinsics.checkNotNull(parts);
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Iterator pointIterator = ((ImmutablePart) it.next()).listIterator();
            Intrinsics.checkNotNullExpressionValue(pointIterator, "listIterator(...)");
            int i = this.coordinateSystem;
            // Each part gets its own SegmentLabelTask, built from the same coordinate system,
            // controller, overlay and progress bar.
            SegmentLabelTask segmentLabelTask = new SegmentLabelTask(i, this.handler, this.overlay, this.progressBar);
            // forEachRemaining passes each point of the part, in order, to the FunctionConsumer
            // that wraps the task.
            pointIterator.forEachRemaining(new FunctionConsumer(segmentLabelTask, 1));
        }
        Geometry geometry = this.graphic.getGeometry();
        Intrinsics.checkNotNullExpressionValue(geometry, "getGeometry(...)");
        // 4326 is the EPSG code of WGS84, which matches the projection made just before.
        StringBuilder sb = this.handler.geometryToText(GeometryEngine.project(geometry, SpatialReferences.getWgs84()), false, 4326);
        // A text of exactly "null" means there is no result: only the status task with id 9 is
        // posted, and neither the multipoint nor the layer entry is created.
        if (Intrinsics.areEqual(sb.toString(), "null")) {
            PictureThreadUtils.runOnUiThread(new StatusRunnable(this.handler, this.progressBar, 9));
        } else {
            // The text holds "x,y" pairs separated by spaces.
            CharSequence trimmed = StringsKt.trim((CharSequence) sb);
            String[] strArr = {" "};
            // For "120.1,30.2 120.3,30.4" the split gives two tokens, and each is split on the
            // comma into x and y, so the collection gets (120.1, 30.2) and (120.3, 30.4).
            List coordinates = StringsKt.split(trimmed, strArr, false, 0);
            PointCollection pointCollection = new PointCollection(SpatialReferences.getWgs84());
            Iterator it2 = coordinates.iterator();
            while (it2.hasNext()) {
                List lonLat = StringsKt.split((String) it2.next(), new String[]{","}, false, 0);
                // A token without a comma, or with a part that is not a number, throws out of
                // invoke before the overlay is put on the map or registered.
                pointCollection.add(Double.parseDouble((String) lonLat.get(0)), Double.parseDouble((String) lonLat.get(1)));
            }
            Multipoint multipoint = new Multipoint(pointCollection, SpatialReferences.getWgs84());
            GraphicFactory2 multipointGraphics = new GraphicFactory2();
            Graphic createMultipointGraphic = GraphicFactory2.createMultipointGraphic(multipointGraphics, multipoint);
            List graphics = this.overlay.getGraphics();
            // The multipoint graphic is added only when the overlay returns a graphics list.
            if (graphics != null) {
                graphics.add(createMultipointGraphic);
            }
            PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(this.progressBar, 16));
            // The overlay reaches the map view only on this branch, after its graphics have been
            // added.
            this.handler.mapView.getGraphicsOverlays().add(this.overlay);
            String timeStamp = CalloutController.buildTimeStamp();
            CalloutController geoMenuHandler = this.handler;
            int i2 = this.coordinateSystem;
            String gcsDescription = MapConfig.getGcsDescription(geoMenuHandler.context, i2);
            // The layer is registered under the name 线段长标注 (segment length labels), with no file
            // type, the chosen coordinate system and its description, and the same overlay.
            OverlayLayerConfig mapLayer = new OverlayLayerConfig("null", "线段长标注", 0, i2, FileType.NONE, 7, gcsDescription, null, "UTF-8", this.overlay);
            // Keys are "lable" followed by the time stamp; a run that yields the same stamp
            // replaces the earlier entry, since Map.put overwrites.
            String key = "lable" + timeStamp;
            this.layerMap.put(key, mapLayer);
        }
        return Unit.INSTANCE;
    }
}
