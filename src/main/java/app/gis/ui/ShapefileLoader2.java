package app.gis.ui;

import android.content.Context;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import org.gdal.ogr.FeatureDefn;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogrJNI;
import org.json.JSONException;
import org.json.JSONObject;

import app.geo.MapConfig;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.luck.picture.lib.thread.PictureThreadUtils;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

public final class ShapefileLoader2 {
    public final Context context;
    public final MapView mapView;
    public final Map overlayMap;
    public final Map graphicMap;
    public final TextView promptInfo;
    public final ProgressBar progressBar;
    public int stage;
    public final ImageButton geometryButton;
    public final List openFiles;
    public final LinearLayout loadStopLayout;

    /**
     * Every reference argument except progressBar is null-checked; parseShapefile later uses
     * progressBar to hide the spinner.
     */
    public ShapefileLoader2(Context context, MapView mapView, LinkedHashMap overlayMap,
                            LinkedHashMap graphicMap, TextView mstatePromptInfo, ProgressBar progressBar,
                            int stage, ImageButton mgeometryLayer, ArrayList appOpenFile,
                            LinearLayout mcadLoadStopLayout) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(overlayMap, "overlayMap");
        Intrinsics.checkNotNullParameter(graphicMap, "graphicMap");
        Intrinsics.checkNotNullParameter(mstatePromptInfo, "mstatePromptInfo");
        Intrinsics.checkNotNullParameter(mgeometryLayer, "mgeometryLayer");
        Intrinsics.checkNotNullParameter(appOpenFile, "appOpenFile");
        Intrinsics.checkNotNullParameter(mcadLoadStopLayout, "mcadLoadStopLayout");
        this.context = context;
        this.mapView = mapView;
        this.overlayMap = overlayMap;
        this.graphicMap = graphicMap;
        this.promptInfo = mstatePromptInfo;
        this.progressBar = progressBar;
        this.stage = stage;
        this.geometryButton = mgeometryLayer;
        this.openFiles = appOpenFile;
        this.loadStopLayout = mcadLoadStopLayout;
    }


    public static String currentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, hence the +1. The six components are appended without
        // separators or zero padding, so the length of the result varies.
        return "" + (calendar.get(Calendar.YEAR)) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
    }

    // 解析shapefile
    public final void parseShapefile(Layer layer, String path, int pcs) throws IOException, JSONException {
        // The layer sits in a Ref.ObjectRef so it can be replaced below when opened from path, and
        // then handed as one holder to GeoJsonImportTask.
        Ref.ObjectRef lyr = new Ref.ObjectRef();
        lyr.element = layer;
        Context appContext = this.context;
        // A layer passed in by the caller is used directly; only when it is null is path opened
        // with the ESRI Shapefile driver and its first layer taken.
        if (layer == null) {
            try {
                Intrinsics.checkNotNullParameter(appContext, "context");
                ogrJNI.RegisterAll();
                // These options are set before Open so that they apply to the data source being
                // opened.
                gdalJNI.SetConfigOption("GDAL_FILENAME_IS_UTF8", "YES");
                gdalJNI.SetConfigOption("SHAPE_ENCODING", "");
                DataSource dataSource = CommonUtils.getDriverByName("ESRI Shapefile").Open(path);
                if (dataSource == null) {
                    System.out.println("打开文件失败！");
                    layer = null;
                } else {
                    System.out.println("打开文件成功！");
                    layer = ((DataSource) dataSource).GetLayer(0);
                }
                // A failed open leaves layer null, and this check then throws inside the try. It
                // therefore takes the same path as any other open error: hide the progress bar,
                // show a toast and return.
                Intrinsics.checkNotNull(layer);
                lyr.element = layer;
            } catch (Exception ex) {
                System.out.println(ex);
                this.progressBar.setVisibility(View.GONE);
                Toast.makeText(appContext, "打开文件失败！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String prjinfo = MapConfig.getPcsDescription(appContext, pcs);

        new MapConfig(appContext, 12);
        // shpStyle selects one entry of the style JSON, using its number as a string key. That
        // entry needs "point", "polyline" and "lineout" objects, each with a numeric "size", or
        // getJSONObject or getDouble throws JSONException to the caller.
        int shpStyle = MapConfig.shpStyle;
        String shp_style = MapConfig.shpStyleJson.toString();
        JSONObject shpStyle_json = new JSONObject(shp_style);
        shpStyle_json = shpStyle_json.getJSONObject(String.valueOf(shpStyle));
        JSONObject point_json = shpStyle_json.getJSONObject("point");
        // Colours are drawn afresh on every call, so each loaded file gets its own random point,
        // line, outline and fill colours; only the sizes come from the style JSON.
        int pointColor = Color.rgb(Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255));
        double temp = point_json.getDouble("size");
        float pointSize = (float) temp;
        JSONObject polyline_json = shpStyle_json.getJSONObject("polyline");
        int polylineColor = Color.rgb(Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255));
        temp = polyline_json.getDouble("size");
        float polylineSize = (float) temp;
        JSONObject polygon_json = shpStyle_json.getJSONObject("lineout");
        int polygonOutColor = Color.rgb(Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255));
        temp = polygon_json.getDouble("size");
        float polygonOutSize = (float) temp;
        int polygonFillColor = Color.rgb(Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255), Random.Default.nextInt(0, 255));

        String dbf = new File(path).getName();
        // When pcs is not above zero, nothing is imported and only the progress bar is hidden. The
        // style JSON above is still read, so a missing style entry fails before this point.
        if (pcs > 0) {
            String prompt = "  正在解析" + dbf + ",请等待......  ";
            // Posted through PictureThreadUtils.runOnUiThread so that the text change runs on the
            // UI thread.
            PictureThreadUtils.runOnUiThread(new PromptRunnable(this, prompt, 0));
            Gson mapper = new Gson();

            GraphicsOverlay overlay = new GraphicsOverlay();
            LinkedHashMap pointsGroup = (new LinkedHashMap());
            Object layerValue = lyr.element;
            Intrinsics.checkNotNull(layerValue);
            long featureCount = ((Layer) layerValue).GetFeatureCount();
            // 拼接字段信息: "字段名":[类型,宽度,精度]
            StringBuilder fieldsJson = new StringBuilder("").append("{");
            FeatureDefn layerDefn = ((Layer) lyr.element).GetLayerDefn();
            int fieldCount = layerDefn.GetFieldCount();

            // Produces one entry per field in the form name:[type,width,precision], using GDAL's
            // numeric values. Two fields might give {"NAME":[4,80,0],"AREA":[2,24,15]}. The last
            // field omits the trailing comma, and a layer with no fields yields {}.
            for (int m = 0; m < fieldCount; ++m) {
                FieldDefn fieldDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                String fieldName = fieldDefn.GetName();
                FeatureDefn currentDefn = ((Layer) lyr.element).GetLayerDefn();
                StringBuilder fieldInfo;
                // The two branches differ only in closing the entry with "]" rather than "],".
                if (m == currentDefn.GetFieldCount() - 1) {
                    fieldInfo = new StringBuilder("\"").append(fieldName).append("\":[");
                    FieldDefn typeDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                    fieldInfo.append(typeDefn.GetFieldType());
                    fieldInfo.append(',');
                    FieldDefn widthDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                    fieldInfo.append(widthDefn.GetWidth());
                    fieldInfo.append(',');
                    FieldDefn precisionDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                    fieldInfo.append(precisionDefn.GetPrecision());
                    fieldInfo.append(']');
                } else {
                    fieldInfo = new StringBuilder("\"").append(fieldName).append("\":[");
                    FieldDefn typeDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                    fieldInfo.append(typeDefn.GetFieldType());
                    fieldInfo.append(',');
                    FieldDefn widthDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                    fieldInfo.append(widthDefn.GetWidth());
                    fieldInfo.append(',');
                    FieldDefn precisionDefn = ((Layer) lyr.element).GetLayerDefn().GetFieldDefn(m);
                    fieldInfo.append(precisionDefn.GetPrecision());
                    fieldInfo.append("],");
                }
                fieldsJson.append(fieldInfo.toString());
            }

            // append returns fieldsJson itself, so fieldsInfo is the same builder, now closed with
            // "}".
            StringBuilder fieldsInfo = fieldsJson.append("}");
            // Everything the import needs is captured here, because the task runs on its own
            // thread after this method returns.
            GeoJsonImportTask importTask = new GeoJsonImportTask(this, lyr, mapper, featureCount, dbf, overlay, MapConfig.shpCharset, pcs, pointsGroup, pointColor, pointSize, polylineColor, polylineSize, polygonOutColor, polygonOutSize, polygonFillColor, path, prjinfo, fieldsInfo);
            (new Thread(importTask::invoke)).start();
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
