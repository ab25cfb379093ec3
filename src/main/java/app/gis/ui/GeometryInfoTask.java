/*
 * Runs one of two jobs, chosen by the constructor used. The eleven-argument constructor sets mode
 * 0 or 1, which export the graphics of one overlay layer through KmzExporter2. The ten-argument
 * constructor always sets mode 2, which builds a coordinate listing for a single graphic. invoke
 * always delegates to execute, so callers can run the object as a Kotlin Function0. Mode 2 ends by
 * posting a DialogTextUpdater to the activity's UI thread, carrying the coordinate map, the
 * coordinate system names and the dialog views, so every widget update happens there.
 */
package app.gis.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.geo.MapConfig;
import app.ui.OverlayLayerConfig;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Background job whose constructor fixes the mode. Modes 0 and 1 export a layer through
 * KmzExporter2. Mode 2 gathers a graphic's coordinates and coordinate system names and hands
 * them to a dialog. The fields are typed Object because each mode keeps different things in them.
 */
public final class GeometryInfoTask extends Lambda implements Function0 {

    /**
     * Selects the branch in execute: 0 and 1 run the same export steps, and any other value runs
     * the coordinate listing.
     */
    public final int mode;
    /**
     * Holds the EventSyncTask in modes 0 and 1, which supplies the context, map view and thread
     * for the exporter; holds the MapGraphicHelper in mode 2, which supplies the activity and the
     * overlay map.
     */
    public final Object owner;
    /**
     * Holds the layer map passed to the KmzExporter2 constructor in modes 0 and 1; holds the
     * graphic whose overlay decides the coordinate system in mode 2.
     */
    public final Object target;
    /**
     * Holds the Ref.ObjectRef with the OverlayLayerConfig to export in modes 0 and 1; holds the
     * geometry to list in mode 2.
     */
    public final Object source;
    /**
     * Holds the list of graphics to export in modes 0 and 1; holds the label TextView handed to
     * DialogTextUpdater in mode 2.
     */
    public final Object extra;
    public final ProgressBar progressBar;
    public final TextView textView;
    /**
     * Holds the MapConfig from the first constructor; holds the status TextView handed to
     * DialogTextUpdater in mode 2.
     */
    public final Object config;
    /**
     * Holds a Ref.ObjectRef whose string element is read when execute runs, not at construction,
     * in modes 0 and 1; holds the AlertDialog.Builder in mode 2.
     */
    public final Object holder;
    /**
     * Its text is read only when execute runs, so edits made after construction are used.
     */
    public final EditText editText;
    public final int index;

    /**
     * The caller chooses the mode; super(0) gives Lambda the zero arity that matches Function0.
     */
    public GeometryInfoTask(int index, int mode, EditText editText, ProgressBar progressBar, TextView textView, MapConfig mapConfig, EventSyncTask task, List items, Map layerMap, Ref.ObjectRef layerHolder, Ref.ObjectRef nameHolder) {
        super(0);
        this.mode = mode;
        this.owner = task;
        this.target = layerMap;
        this.source = layerHolder;
        this.extra = items;
        this.progressBar = progressBar;
        this.textView = textView;
        this.config = mapConfig;
        this.holder = nameHolder;
        this.editText = editText;
        this.index = index;
    }

    /**
     * Fixes the mode at 2, so execute takes the coordinate listing path.
     */
    public GeometryInfoTask(MapGraphicHelper listOverlags, Graphic graphic, Geometry geometry, int index, AlertDialog.Builder builder, TextView textView, TextView labelView, EditText editText, TextView statusView, ProgressBar progressBar) {
        super(0);
        this.mode = 2;
        this.owner = listOverlags;
        this.target = graphic;
        this.source = geometry;
        this.index = index;
        this.holder = builder;
        this.textView = textView;
        this.extra = labelView;
        this.editText = editText;
        this.config = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:execute();return unit;
            case 1:execute();return unit;
            default:execute();return unit;
        }
    }

    public final void execute() { int architecture = this.mode;
        switch (architecture) {
            case 0: {
                // A new exporter is built on each run from the task's context, map view and
                // thread, plus the layer map.
                EventSyncTask task = (EventSyncTask) owner;
                KmzExporter2 graphicExporter = new KmzExporter2((Context) task.context, (MapView) task.mapView, (Map) target, (Thread) task.thread);
                Object mLayerI = ((Ref.ObjectRef) source).element;
                // Throws NullPointerException if no layer was put in the holder before this runs,
                // so an export never starts without a layer.
                Intrinsics.checkNotNull(mLayerI);
                // Passes the output directory MapConfig.fileDir, the holder's current string, the
                // edit text's current contents and the index.
                graphicExporter.writeShpFromGraphics((OverlayLayerConfig) mLayerI, (List) extra, progressBar, textView, MapConfig.fileDir, (String) ((Ref.ObjectRef) holder).element, editText.getText().toString(), index);
                return;
            }
            case 1: {
                EventSyncTask task = (EventSyncTask) owner;
                KmzExporter2 graphicExporter2 = new KmzExporter2((Context) task.context, (MapView) task.mapView, (Map) target, (Thread) task.thread);
                Object mLayer = ((Ref.ObjectRef) source).element;
                Intrinsics.checkNotNull(mLayer);
                graphicExporter2.writeShpFromGraphics((OverlayLayerConfig) mLayer, (List) extra, progressBar, textView, MapConfig.fileDir, (String) ((Ref.ObjectRef) holder).element, editText.getText().toString(), index);
                return;
            }
        }
        // Mode 2 starts here, with default coordinate system values taken from the
        // app_setting_info preferences.
        MapGraphicHelper listOverlags = (MapGraphicHelper) owner;
        SharedPreferences sharedPreferences = listOverlags.activity.getSharedPreferences("app_setting_info", Context.MODE_PRIVATE);
        Intrinsics.checkNotNull(sharedPreferences);
        sharedPreferences.getInt("GCS_WKID_ID", 4490);
        Ref.ObjectRef wkid = new Ref.ObjectRef();
        // The default code is the stored setting_zyzwx integer as a string, or 117 when it is
        // unset; the default name falls back to GCS_CGCS_2000.
        wkid.element = String.valueOf(sharedPreferences.getInt("setting_zyzwx", 117));
        Ref.ObjectRef GCSwkidName = new Ref.ObjectRef();
        GCSwkidName.element = String.valueOf(sharedPreferences.getString("GCS_WKID_name", "GCS_CGCS_2000"));
        // Use the coordinate system of the layer that owns the graphic, if any
        for (Object item : listOverlags.overlayMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            // A match means the layer's overlay is the graphic's own overlay; the break keeps only
            // the first match, and with no match the preference defaults stay.
            if (Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, ((Graphic) target).getGraphicsOverlay())) {
                GCSwkidName.element = MapConfig.getGcsDescription(listOverlags.activity, ((OverlayLayerConfig) entry.getValue()).index);
                wkid.element = listOverlags.lookupCoordSystemName(((OverlayLayerConfig) entry.getValue()).index);
                break;
            }
        }
        Geometry geometry = (Geometry) source;
        // A LinkedHashMap keeps the coordinate entry ahead of the pointNumber entry in iteration
        // order.
        Map map = new LinkedHashMap();
        // For a null type, or a type outside the four cases such as an envelope, the map is handed
        // on empty.
        GeometryType geometryType = geometry.getGeometryType();
        StringBuilder sb = null;
        if (geometryType != null) {
            switch (geometryType) {
                case POINT:
                    Point point = (Point) geometry;
                    StringBuilder sb2 = new StringBuilder("");
                    // Each vertex becomes one line of x,y,z, with each value formatted to 4
                    // places; a point gives a single line and a count of 1.
                    String format = MapGraphicHelper.formatNumber(point.getX(), 4) + "," + MapGraphicHelper.formatNumber(point.getY(), 4) + "," + MapGraphicHelper.formatNumber(point.getZ(), 4) + "\n";
                    sb2.append(format);
                    map.put("coordinate", sb2);
                    sb = new StringBuilder("1");
                    map.put("pointNumber", sb);
                    break;
                case MULTIPOINT:
                    Multipoint multipoint = (Multipoint) geometry;
                    StringBuilder sb3 = new StringBuilder("");
                    List points = multipoint.getPoints();
                    Intrinsics.checkNotNullExpressionValue(points, "getPoints(...)");
                    for (Point point2 : (List<Point>) points) {
                        String format2 = MapGraphicHelper.formatNumber(point2.getX(), 4) + "," + MapGraphicHelper.formatNumber(point2.getY(), 4) + "," + MapGraphicHelper.formatNumber(point2.getZ(), 4) + "\n";
                        sb3.append(format2);
                    }
                    map.put("coordinate", sb3);
                    // The count is the number of points in the multipoint, which matches the
                    // number of lines written.
                    String valueOf = String.valueOf(multipoint.getPoints().size());
                    sb = new StringBuilder(valueOf);
                    map.put("pointNumber", sb);
                    break;
                case POLYLINE:
                    Polyline polyline = (Polyline) geometry;
                    List parts = ((Multipart) polyline).getParts();
                    StringBuilder sb6 = new StringBuilder("");
                    Intrinsics.checkNotNull(parts);
                    // Lines for every part are appended in order, with no separator between parts.
                    for (ImmutablePart immutablePart : (List<ImmutablePart>) parts) {
                        for (Point point3 : immutablePart.getPoints()) {
                            String format3 = MapGraphicHelper.formatNumber(point3.getX(), 4) + "," + MapGraphicHelper.formatNumber(point3.getY(), 4) + "," + MapGraphicHelper.formatNumber(point3.getZ(), 4) + "\n";
                            sb6.append(format3);
                        }
                    }
                    map.put("coordinate", sb6);
                    // getPartsAsPoints covers the points of all parts, so a line with two parts of
                    // 3 and 4 points lists 7 lines and a count of 7.
                    String valueOf2 = String.valueOf(CollectionsKt.toMutableList(polyline.getParts().getPartsAsPoints()).size());
                    sb = new StringBuilder(valueOf2);
                    map.put("pointNumber", sb);
                    break;
                case POLYGON:
                    Multipart polygon = (Polygon) geometry;
                    List parts2 = polygon.getParts();
                    StringBuilder sb9 = new StringBuilder("");
                    Intrinsics.checkNotNull(parts2);
                    // Polygon rings are listed the same way as polyline parts, and counted across
                    // all rings.
                    for (ImmutablePart immutablePart2 : (List<ImmutablePart>) parts2) {
                        for (Point point4 : immutablePart2.getPoints()) {
                            String format4 = MapGraphicHelper.formatNumber(point4.getX(), 4) + "," + MapGraphicHelper.formatNumber(point4.getY(), 4) + "," + MapGraphicHelper.formatNumber(point4.getZ(), 4) + "\n";
                            sb9.append(format4);
                        }
                    }
                    map.put("coordinate", sb9);
                    String valueOf3 = String.valueOf(CollectionsKt.toMutableList(polygon.getParts().getPartsAsPoints()).size());
                    sb = new StringBuilder(valueOf3);
                    map.put("pointNumber", sb);
                    break;
                default:
                    break;
            }
        }
        // runOnUiThread hands the results to the UI thread, where Android requires view changes to
        // happen.
        listOverlags.activity.runOnUiThread(new DialogTextUpdater((AlertDialog.Builder) holder, textView, wkid, (TextView) extra, GCSwkidName, editText, (LinkedHashMap) map, (TextView) config, progressBar));
    }
}
