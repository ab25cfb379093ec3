/*
 * Opens a vector file with GDAL/OGR's GeoJSON driver, reads its first layer, loads point, line and
 * outline sizes from MapConfig's style JSON and picks random colours for them. It then shows the
 * progress bar and the file name in the state prompt, creates two fresh graphics overlays and a
 * graphics map, and passes all of it to a FeatureImportTask run on a new thread. The constructor
 * only stores the views, maps and counter shared with the caller; loadShapefile reads them from
 * the instance it is given.
 */
package app.gis.ui;

import android.content.Context;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.geo.MapConfig;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.gdal.gdal.gdalJNI;
import org.gdal.ogr.DataSource;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.ogr.ogrJNI;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.random.Random;
import kotlin.jvm.internal.Ref;
import com.google.gson.Gson;

public final class ShapefileLoader {
    public final Context context;

    public final ImageButton layerButton;

    public final List openFiles;

    public final TextView statePrompt;

    public final ProgressBar progressBar;

    public final String threadName;

    /**
     * Mutable counter, seeded by the caller and not changed in this class.
     */
    public int idCounter;

    public final MapView mapView;

    public final Map overlays;

    public final Map graphics;

    public ShapefileLoader(final Context context, final MapView mapView, final LinkedHashMap map2, final LinkedHashMap map3, final TextView textView, final ProgressBar progressBar, final String string, int i, final ImageButton mgeometryLayer, final ArrayList list) {
        this.context = context;
        this.mapView = mapView;
        this.overlays = map2;
        this.graphics = map3;
        this.statePrompt = textView;
        this.progressBar = progressBar;
        this.threadName = string;
        this.idCounter = i;
        this.layerButton = mgeometryLayer;
        this.openFiles = list;
    }

    /**
     * Joins year, month, day, hour, minute and second (Calendar fields 1, 2, 5, 11, 12 and 13)
     * with no padding or separators; MONTH is 0-based, hence the +1. Without padding different
     * moments can give the same text, for example month 1 day 11 and month 11 day 1 both produce
     * 111.
     */
    public static final String timestamp(final ShapefileLoader loader) {
        final Calendar instance = Calendar.getInstance();
        return ""
                + instance.get(1)
                + (instance.get(2) + 1)
                + instance.get(5)
                + instance.get(11)
                + instance.get(12)
                + instance.get(13);
    }

    public static void loadShapefile(final ShapefileLoader start, final String s) throws IOException, JSONException {
        // Holds the opened layer in a mutable reference so the background task can reach the same
        // Layer later.
        final Ref.ObjectRef valueHolder = new Ref.ObjectRef();
        valueHolder.element = null;
        try {
            // Drivers must be registered before GetDriverByName can find the GeoJSON driver.
            ogrJNI.RegisterAll();
            // Makes GDAL treat the path string as UTF-8, so file names with non-ASCII characters
            // open correctly.
            gdalJNI.SetConfigOption("GDAL_FILENAME_IS_UTF8", "YES");
            gdalJNI.SetConfigOption("SHAPE_ENCODING", "");
            final DataSource dataSource = ogr.GetDriverByName("GeoJSON").Open(s);
            // A null data source means the file could not be opened; the method returns before
            // touching any view, so no progress is shown.
            if (dataSource == null) {
                System.out.println((Object)"\u6253\u5f00\u6587\u4ef6\u5931\u8d25\uff01");
                return;
            }
            System.out.println((Object)"\u6253\u5f00\u6587\u4ef6\u6210\u529f\uff01");
            final String string = "--------------geojson\u56fe\u5c42\u603b\u6570\uff1a" + dataSource.GetLayerCount();
            System.out.println((Object)string);
            // Only layer 0 is read, even when the count printed above is greater than one.
            valueHolder.element = dataSource.GetLayer(0);
            String string2 = "" + ((Layer)valueHolder.element).GetName();
            System.out.println((Object)string2);
            string2 = "" + ((Layer)valueHolder.element).GetFeatureCount();
            System.out.println((Object)string2);
        }
        catch (Exception ex) {
            System.out.println((Object)ex);
            return;
        }

        // 得到配置信息
        final String pcsDescription = MapConfig.getPcsDescription(start.context, 4326);
        // The new instance is discarded; the next lines read the static fields shpStyleJson and
        // shpStyle directly after constructing it.
        new MapConfig(start.context,12);
        final String shpStyleJson = MapConfig.shpStyleJson;

        // shpStyle selects one style entry, keyed by its string form, from the style JSON; a
        // missing key throws JSONException to the caller.
        final JSONObject jsonObject = new JSONObject(shpStyleJson.toString()).getJSONObject(String.valueOf(MapConfig.shpStyle));

        // 得到点线面配置信息
        final JSONObject jsonObject2 = jsonObject.getJSONObject("point");
        // Kotlin's nextInt(from, until) excludes the upper bound, so each channel ranges over 0 to
        // 254; the JSON supplies only sizes, while colours are random on every load.
        int color2 = Color.rgb(Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255));
        float n = (float)jsonObject2.getDouble("size");
        final JSONObject polylineConfig = jsonObject.getJSONObject("polyline");
        int rgb1 = Color.rgb(Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255));
        float n2 = (float)polylineConfig.getDouble("size");
        final JSONObject jsonObject3 = jsonObject.getJSONObject("lineout");
        int rgb2 = Color.rgb(Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255));
        float n3 = (float)jsonObject3.getDouble("size");
        // A fourth random colour, with no size read for it.
        int rgb3 = Color.rgb(Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255),Random.Default.nextInt(0, 255));
        // The progress bar and the file name are shown on the calling thread before the worker
        // starts.
        start.progressBar.setVisibility(View.VISIBLE);
        final String name = new File(s).getName();
        start.statePrompt.setText("" + name + "");
        final Ref.IntRef intRef = new Ref.IntRef();
        final Gson jsonMapper = new Gson();
        final GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
        final GraphicsOverlay graphicsOverlay2 = new GraphicsOverlay();
        final LinkedHashMap linkedHashMap = new LinkedHashMap();
        final Ref.ObjectRef valueHolder2 = new Ref.ObjectRef();
        final Layer layer = (Layer)valueHolder.element;
        // The feature count is read here, on the calling thread, and passed to the task.
        final long e = layer.GetFeatureCount();
        final StringBuilder sb = new StringBuilder("");
        final FeatureImportTask importTask = new FeatureImportTask(valueHolder, start, intRef, jsonMapper, valueHolder2, color2, n, graphicsOverlay, linkedHashMap, rgb1, n2, rgb2, n3, rgb3, e, name, s, pcsDescription, sb, graphicsOverlay2);
        // The method returns right after starting the thread; everything after the layer is opened
        // happens inside FeatureImportTask.
        new Thread(importTask::invoke).start();
    }
}
