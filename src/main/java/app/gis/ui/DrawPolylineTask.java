/*
 * Turns a list of picked point graphics into one drawn line. invoke() posts a status update,
 * projects each graphic to WGS84 and joins their coordinate text through
 * EventSyncTask.geometryToText. It then parses that text back into a PointCollection. The Polyline
 * built from it takes its symbol and attributes from MapConfig's static line settings, and its id
 * comes from a time key plus the shared counter. The graphic is stored in the owner's graphicMap
 * and the target overlay. Overlay follow-up work and the final status update are posted to the UI
 * thread, with a three-second sleep between them on the calling thread.
 */
package app.gis.ui;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.geo.MapConfig;
import app.ui.OverlayLoadTask2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;
import com.google.android.material.snackbar.Snackbar;
import kotlin.text.StringsKt;

// Builds a WGS84 polyline graphic from the coordinates of the given graphics
public final class DrawPolylineTask extends Lambda implements Function0 {
    /**
     * The point graphics whose geometries become the line's vertices, in list order.
     */
    public final List graphics;
    public final EventSyncTask owner;
    /**
     * Shared counter, incremented once per drawn line, which keeps ids distinct within one time
     * key.
     */
    public final Ref.IntRef counter;
    public final GraphicsOverlay overlay;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final int layerId;
    public final Map overlayMap;

    public DrawPolylineTask(List graphics, EventSyncTask owner, Ref.IntRef counter, GraphicsOverlay overlay, TextView statusView, ProgressBar progressBar, int layerId, Map overlayMap) {
        super(0);
        this.graphics = graphics;
        this.owner = owner;
        this.counter = counter;
        this.overlay = overlay;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.layerId = layerId;
        this.overlayMap = overlayMap;
    }

    @Override
    public final Object invoke() {
        StringBuilder sb = new StringBuilder();
        TextView statusView = this.statusView;
        List getpoints = this.graphics;
        EventSyncTask mapContext = this.owner;
        Ref.IntRef intRef = this.counter;
        GraphicsOverlay overlay = this.overlay;
        ProgressBar progressBar = this.progressBar;
        int layerId = this.layerId;
        Map overlayMap = this.overlayMap;
        // Posted before the size check, so this status update appears even when nothing is drawn.
        PictureThreadUtils.runOnUiThread(new PromptTextUpdater(statusView, 6));
        // A line needs at least two vertices. With zero or one graphic, invoke returns without
        // drawing and without the final status update.
        if (getpoints.size() >= 2) {
            for (Graphic pointGraphic : (Iterable<Graphic>) getpoints) {
                Geometry pointGeometry = pointGraphic.getGeometry();
                Intrinsics.checkNotNullExpressionValue(pointGeometry, "getGeometry(...)");
                // No separator is added here. The split below therefore relies on each returned
                // text being space-delimited, with each vertex written as x,y,z.
                sb.append(EventSyncTask.geometryToText(mapContext, GeometryEngine.project(pointGeometry, SpatialReferences.getWgs84()), 4326));
            }

            // Any "null" in the text means some vertex had no usable coordinates. Nothing is
            // drawn, and a short snackbar (-1 is LENGTH_SHORT) reports the error.
            if (sb.indexOf("null") >= 0) {
                Snackbar.make((MapView) mapContext.mapView,
                        "错误：\n 获取坐标数据出错！ ", -1).show();
            } else {
                // The instance is not kept; only MapConfig's static line settings are read below.
                new MapConfig((Context) mapContext.context, 12);
                String message = "--------coorstr:\n" + sb;
                System.out.println(message);
                // Trimming drops the outer spaces so no empty edge token reaches the parser. For
                // example, " 1,2,0 3,4,0 " gives the tokens "1,2,0" and "3,4,0".
                List coords = StringsKt.split(StringsKt.trim((CharSequence) sb), new String[]{" "}, false, 0);
                PointCollection collection = new PointCollection(SpatialReferences.getWgs84());
                Iterator iterator = coords.iterator();

                // Each pass reads one token. When the tokens run out, the branch below builds and
                // publishes the line, and break leaves the loop, so that branch runs exactly once.
                while (true) {
                    if (!iterator.hasNext()) {
                        int lineColor = MapConfig.lineColor;
                        float lineSize = MapConfig.lineSize;
                        SimpleLineSymbol.Style SimpleLineSymbolStyle;
                        int style = MapConfig.lineStyle;
                        // Style code 1 maps to LONG_DASH and 2 maps to DOT; 0 and any other value
                        // draw SOLID.
                        if (style != 0) {
                            if (style == 1) {
                                SimpleLineSymbolStyle = SimpleLineSymbol.Style.LONG_DASH;
                            } else if (style == 2) {
                                SimpleLineSymbolStyle = SimpleLineSymbol.Style.DOT;
                            } else {
                                SimpleLineSymbolStyle = SimpleLineSymbol.Style.SOLID;
                            }
                        } else {
                            SimpleLineSymbolStyle = SimpleLineSymbol.Style.SOLID;
                        }

                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol
                                (SimpleLineSymbolStyle,
                                lineColor,
                                lineSize);
                        Polyline polyline = new Polyline(new Part(collection),
                                SpatialReferences.getWgs84());
                        // Attributes keep insertion order. lineWidth, lineColor and lineStyle are
                        // stored as text, and lineStyle keeps the raw code, so a code of 5 is
                        // stored as "5" while the line is drawn SOLID.
                        Map<String, Object> attrs = new LinkedHashMap<>();
                        attrs.put("name", "");
                        attrs.put("lineWidth", String.valueOf(lineSize));
                        attrs.put("lineColor", String.valueOf(lineColor));
                        attrs.put("lineStyle", String.valueOf(style));
                        attrs.put("label", "");
                        attrs.put("geometrytype", polyline.getGeometryType().toString());
                        attrs.put("type", "LWPOLYLINE");
                        attrs.put("name", "");

                        Graphic graphic = new Graphic(polyline, attrs, simpleLineSymbol);
                        // The counter is incremented before the id is built. With time key K and
                        // the counter at 2, the id is "DD_L_K3".
                        ++intRef.element;
                        String timeKey = EventSyncTask.currentTimeKey();
                        Map attributes = graphic.getAttributes();
                        Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
                        // The same id goes into the graphic's attributes and, on the next line,
                        // becomes its key in the owner's graphicMap, so the graphic can be found
                        // either way.
                        attributes.put("id", "DD_L_" + timeKey + intRef.element);
                        (mapContext.graphicMap).put("DD_L_" + timeKey + intRef.element, graphic);
                        // The graphic is already in the overlay before OverlayLoadTask2 is posted.
                        overlay.getGraphics().add(graphic);
                        ProgressBar progressBarRun = progressBar;
                        EventSyncTask mapContextRun = mapContext;
                        GraphicsOverlay overlayRun = overlay;
                        int layerIdRun = layerId;
                        Map overlayMapRun = overlayMap;
                        PictureThreadUtils.runOnUiThread(new OverlayLoadTask2(progressBarRun, mapContextRun, overlayRun, layerIdRun, overlayMapRun, 2));
                        try {
                            // Blocks the thread running invoke for three seconds, so the final
                            // status update comes that long after the overlay work is posted.
                            Thread.sleep(3000L);
                        } catch (InterruptedException interrupted) {
                            // The interrupt is rethrown unchecked, so invoke() needs no throws
                            // clause.
                            throw sneakyThrow(interrupted);
                        }
                        PictureThreadUtils.runOnUiThread(new PromptTextUpdater(statusView, 7));
                        break;
                    }

                    // Each token needs at least three comma-separated numbers. A missing part
                    // throws IndexOutOfBoundsException and a non-number throws
                    // NumberFormatException; either escapes invoke before any line is drawn.
                    String coordText = (String) iterator.next();
                    List xyz = StringsKt.split(coordText, new String[]{","}, false, 0);
                    collection.add(Double.parseDouble((String) xyz.get(0)),
                            Double.parseDouble((String) xyz.get(1)),
                            Double.parseDouble((String) xyz.get(2)));
                }
            }
        }

        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object is thrown unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
