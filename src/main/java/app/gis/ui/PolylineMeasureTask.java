/*
 * Labels a polyline's segments and marks its vertices on a graphics overlay, then registers that
 * overlay with the map and with a caller's map of layers. invoke posts view changes through
 * runOnUiThread and passes every vertex of each polyline part to a MidpointLabelTask. It then
 * turns the graphic's geometry into WGS84 text with geometryToText and parses that text as
 * space-separated "x,y" pairs into a multipoint graphic. If the text is "null", only a status
 * runnable is posted and nothing is added.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import app.geo.MapConfig;
import app.ui.FileType;
import app.ui.FunctionConsumer;
import app.ui.OverlayLayerConfig;
import app.ui.ProgressBarVisibilityTask;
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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.text.StringsKt;

public final class PolylineMeasureTask extends Lambda implements Function0 {
    /**
     * This is declared as Geometry, but the constructor only ever assigns a Polyline, and invoke
     * relies on that cast.
     */
    public final Geometry geometry;
    public final CalloutController handler;
    public final Graphic graphic;
    public final GraphicsOverlay overlay;
    public final ProgressBar progressBar;
    public final int layerIndex;
    /**
     * This is the caller's map, which receives the new overlay's config. invoke writes to it from
     * whatever thread runs the task.
     */
    public final Map resultMap;

    public PolylineMeasureTask(int layerIndex, ProgressBar progressBar, Polyline polyline, Graphic graphic, GraphicsOverlay overlay, CalloutController handler, Map map) {
        super(0);
        this.geometry = polyline;
        this.handler = handler;
        this.graphic = graphic;
        this.overlay = overlay;
        this.progressBar = progressBar;
        this.layerIndex = layerIndex;
        this.resultMap = map;
    }

    @Override
    public final Object invoke() {
        Polyline polyline = (Polyline) this.geometry;
        AbstractList parts = polyline.getParts();
        ProgressBar progressBar = this.progressBar;
        // View changes go through runOnUiThread, so invoke itself may run on any thread.
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(progressBar, 17));
        Intrinsics.checkNotNull(parts);
        Iterator it = parts.iterator();
        CalloutController geoMenuHandler = this.handler;
        GraphicsOverlay graphicsOverlay = this.overlay;
        while (it.hasNext()) {
            ImmutablePart immutablePart = (ImmutablePart) it.next();
            Iterator it2 = immutablePart.listIterator();
            Intrinsics.checkNotNullExpressionValue(it2, "listIterator(...)");
            // A new consumer is built for each part, and forEachRemaining passes it every vertex
            // of that part.
            FunctionConsumer function = new FunctionConsumer(new MidpointLabelTask(this.layerIndex, geoMenuHandler, graphicsOverlay, progressBar), 2);
            it2.forEachRemaining(function);
        }
        Geometry geometry = this.graphic.getGeometry();
        Intrinsics.checkNotNullExpressionValue(geometry, "getGeometry(...)");
        // The graphic's own geometry is projected, not the stored polyline. 4326 is the WGS84 code
        // that matches the projection.
        StringBuilder text = geoMenuHandler.geometryToText(GeometryEngine.project(geometry, SpatialReferences.getWgs84()), false, 4326);
        // The literal text "null" stands for no result. In that case no points, overlay or config
        // are added.
        if (Intrinsics.areEqual(text.toString(), "null")) {
            PictureThreadUtils.runOnUiThread(new StatusRunnable(geoMenuHandler, progressBar, 12));
        } else {
            // For example, "116.1,39.9 116.2,40.0" yields the points (116.1, 39.9) and (116.2,
            // 40.0). A pair without a comma throws IndexOutOfBoundsException, and non-numeric text
            // throws NumberFormatException.
            List split = StringsKt.split(StringsKt.trim((CharSequence) text), new String[]{" "}, false, 0);
            PointCollection pointCollection = new PointCollection(SpatialReferences.getWgs84());
            Iterator it3 = split.iterator();
            while (it3.hasNext()) {
                List split2 = StringsKt.split((String) it3.next(), new String[]{","}, false, 0);
                double parseDouble = Double.parseDouble((String) split2.get(0));
                double parseDouble2 = Double.parseDouble((String) split2.get(1));
                pointCollection.add(parseDouble, parseDouble2);
            }
            Multipoint multipoint = new Multipoint(pointCollection, SpatialReferences.getWgs84());
            Graphic createMultipointGraphic = GraphicFactory2.createMultipointGraphic(new GraphicFactory2(), multipoint);
            List graphics = graphicsOverlay.getGraphics();
            if (graphics != null) {
                graphics.add(createMultipointGraphic);
            }
            PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(progressBar, 18));
            List graphicsOverlays = geoMenuHandler.mapView.getGraphicsOverlays();
            GraphicsOverlay labelOverlay = graphicsOverlay;
            graphicsOverlays.add(labelOverlay);
            String buildKey = CalloutController.buildTimeStamp();
            String name = MapConfig.getGcsDescription(geoMenuHandler.context, this.layerIndex);
            OverlayLayerConfig overlayLayerConfig = new OverlayLayerConfig("null", "\u7ebf\u6bb5\u957f\u5ea6\u6807\u6ce8", 0, this.layerIndex, FileType.NONE, 7, name, null, "UTF-8", labelOverlay);
            // The key is "lable" plus a timestamp. Distinct timestamps add separate entries, while
            // an equal one replaces the earlier config.
            String buildKey2 = "lable" + buildKey;
            this.resultMap.put(buildKey2, overlayLayerConfig);
        }
        return Unit.INSTANCE;
    }
}
