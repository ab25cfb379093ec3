/*
 * Builds a dialog that previews three stored style sets for shapefile graphics and lets the user
 * confirm one. The constructor loads the style JSON from shared preferences once and inflates the
 * style layout. refreshPreviews paints twelve preview icons from that JSON, and showFormatDialog
 * places the same view in an alert dialog whose confirm button passes this object on to
 * MultiActionClickListener. startStyleTask is a static entry that shows a progress bar and runs a
 * LayerExportTask on a new thread.
 */
package app.gis.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.raldetro.app.R;
import com.raldetro.app.SettingShpStyle;

import java.util.List;

import org.json.JSONObject;

import app.ui.LayerExportTask;
import app.ui.MultiActionClickListener;
import app.geo.MapConfig;

public final class ShpStyleDialog {
    public final Context context;
    public final String styleJson;
    public final View view;
    public final RadioGroup styleGroup;

    public ShpStyleDialog(Context context) {
        this.context = context;
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences;
        if (applicationContext != null) {
            sharedPreferences = applicationContext.getSharedPreferences("app_setting_info", 0);
        } else {
            sharedPreferences = null;
        }
        // The default JSON is used only when the key is absent and holds three sets keyed "0", "1"
        // and "2". In each set, the point, polyline and lineout entries carry a color and a size,
        // and the polygon entry carries only a color. The string is kept as read, so later changes
        // to the preference are not shown until a new ShpStyleDialog is built.
        this.styleJson = sharedPreferences.getString("setting_shpstylejson", "{\"0\":{\"point\":{\"color\":-65536,\"size\":6},\"polyline\":{\"color\":-1,\"size\":1},\"lineout\":{\"color\":-65536,\"size\":1},\"polygon\":{\"color\":1375698944}},\"1\":{\"point\":{\"color\":-16776961,\"size\":6},\"polyline\":{\"color\":-65536,\"size\":1},\"lineout\":{\"color\":-1,\"size\":1},\"polygon\":{\"color\":1090453632}},\"2\":{\"point\":{\"color\":-16711936,\"size\":6},\"polyline\":{\"color\":-16760577,\"size\":1},\"lineout\":{\"color\":-255,\"size\":1},\"polygon\":{\"color\":1051614719}}}");
        View inflate = LayoutInflater.from(context).inflate(R.layout.shp_graphic_style, null, false);
        this.view = inflate;
        // The defaultStyle radio group is looked up once here and exposed as a field, and no
        // method in this class reads it.
        this.styleGroup = (RadioGroup) this.view.findViewById(R.id.defaultStyle);
    }

    /**
     * Must be called on the thread that owns the progress bar, since it sets visibility 0
     * (View.VISIBLE) before starting the thread. The symbols, list and four style objects are
     * handed to LayerExportTask, whose invoke() runs on the new thread while this method returns
     * immediately.
     */
    public static void startStyleTask(ProgressBar progressBar, SimpleFillSymbol simpleFillSymbol, SimpleLineSymbol simpleLineSymbol, SimpleMarkerSymbol simpleMarkerSymbol, List list, JSONObject pointStyle, JSONObject lineStyle, JSONObject outlineStyle, JSONObject polygonStyle) {
        progressBar.setVisibility(0);
        LayerExportTask task = new LayerExportTask(progressBar, simpleFillSymbol, simpleLineSymbol, simpleMarkerSymbol, list, pointStyle, lineStyle, outlineStyle, polygonStyle);
        new Thread(task::invoke).start();
    }

    /**
     * Fills four rows of three icons, one column for each style set 0, 1 and 2, and returns the
     * same inflated view on every call. Each bitmap comes from MapConfig.createSymbolBitmap, with
     * the color from SettingShpStyle.jl_get and, where a size applies, the value from jl_get_size
     * for that key and set.
     */
    public final View refreshPreviews() {
        View view = this.view;
        ImageView pointIcon = (ImageView) view.findViewById(R.id.point_color_shp);
        ImageView pointIcon2 = (ImageView) view.findViewById(R.id.point_color_shp2);
        ImageView pointIcon3 = (ImageView) view.findViewById(R.id.point_color_shp3);
        new SettingShpStyle();
        String styleJson = this.styleJson;
        // Points pass their stored size as the first float and a fixed 8.0f as the second. With
        // the default JSON, set 0's point entry holds size 6.
        float pointSize = SettingShpStyle.jl_get_size("point", 0, styleJson);
        new SettingShpStyle();
        pointIcon.setImageBitmap(MapConfig.createSymbolBitmap(pointIcon, pointSize, 8.0f, SettingShpStyle.jl_get("point", 0, styleJson), 0, 0, Paint.Style.FILL));
        new SettingShpStyle();
        float pointSize2 = SettingShpStyle.jl_get_size("point", 1, styleJson);
        new SettingShpStyle();
        pointIcon2.setImageBitmap(MapConfig.createSymbolBitmap(pointIcon2, pointSize2, 8.0f, SettingShpStyle.jl_get("point", 1, styleJson), 0, 0, Paint.Style.FILL));
        new SettingShpStyle();
        float pointSize3 = SettingShpStyle.jl_get_size("point", 2, styleJson);
        new SettingShpStyle();
        pointIcon3.setImageBitmap(MapConfig.createSymbolBitmap(pointIcon3, pointSize3, 8.0f, SettingShpStyle.jl_get("point", 2, styleJson), 0, 0, Paint.Style.FILL));
        ImageView lineIcon = (ImageView) view.findViewById(R.id.line_color_shp);
        ImageView lineIcon2 = (ImageView) view.findViewById(R.id.line_color_shp2);
        ImageView lineIcon3 = (ImageView) view.findViewById(R.id.line_color_shp3);
        new SettingShpStyle();
        // Polylines swap the order: a fixed 12.0f comes first and the stored size second, and the
        // shape argument is 1 instead of 0.
        float lineSize = SettingShpStyle.jl_get_size("polyline", 0, styleJson);
        new SettingShpStyle();
        lineIcon.setImageBitmap(MapConfig.createSymbolBitmap(lineIcon, 12.0f, lineSize, SettingShpStyle.jl_get("polyline", 0, styleJson), 0, 1, Paint.Style.FILL));
        new SettingShpStyle();
        float lineSize2 = SettingShpStyle.jl_get_size("polyline", 1, styleJson);
        new SettingShpStyle();
        lineIcon2.setImageBitmap(MapConfig.createSymbolBitmap(lineIcon2, 12.0f, lineSize2, SettingShpStyle.jl_get("polyline", 1, styleJson), 0, 1, Paint.Style.FILL));
        new SettingShpStyle();
        float lineSize3 = SettingShpStyle.jl_get_size("polyline", 2, styleJson);
        new SettingShpStyle();
        lineIcon3.setImageBitmap(MapConfig.createSymbolBitmap(lineIcon3, 12.0f, lineSize3, SettingShpStyle.jl_get("polyline", 2, styleJson), 0, 1, Paint.Style.FILL));
        ImageView outlineIcon = (ImageView) view.findViewById(R.id.polygonline_color_shp);
        ImageView outlineIcon2 = (ImageView) view.findViewById(R.id.polygonline_color_shp2);
        ImageView outlineIcon3 = (ImageView) view.findViewById(R.id.polygonline_color_shp3);
        new SettingShpStyle();
        // Outlines are drawn like polylines but read the lineout key and pass shape argument 2.
        float outlineSize = SettingShpStyle.jl_get_size("lineout", 0, styleJson);
        new SettingShpStyle();
        outlineIcon.setImageBitmap(MapConfig.createSymbolBitmap(outlineIcon, 12.0f, outlineSize, SettingShpStyle.jl_get("lineout", 0, styleJson), 0, 2, Paint.Style.FILL));
        new SettingShpStyle();
        float outlineSize2 = SettingShpStyle.jl_get_size("lineout", 1, styleJson);
        new SettingShpStyle();
        outlineIcon2.setImageBitmap(MapConfig.createSymbolBitmap(outlineIcon2, 12.0f, outlineSize2, SettingShpStyle.jl_get("lineout", 1, styleJson), 0, 2, Paint.Style.FILL));
        new SettingShpStyle();
        float outlineSize3 = SettingShpStyle.jl_get_size("lineout", 2, styleJson);
        new SettingShpStyle();
        outlineIcon3.setImageBitmap(MapConfig.createSymbolBitmap(outlineIcon3, 12.0f, outlineSize3, SettingShpStyle.jl_get("lineout", 2, styleJson), 0, 2, Paint.Style.FILL));
        ImageView polygonIcon = (ImageView) view.findViewById(R.id.polygon_color_shp);
        ImageView polygonIcon2 = (ImageView) view.findViewById(R.id.polygon_color_shp2);
        ImageView polygonIcon3 = (ImageView) view.findViewById(R.id.polygon_color_shp3);
        new SettingShpStyle();
        // Polygons have no stored size, so both floats are fixed at 12.0f and 2.0f and only the
        // color varies between sets. The shape argument is 3.
        polygonIcon.setImageBitmap(MapConfig.createSymbolBitmap(polygonIcon, 12.0f, 2.0f, SettingShpStyle.jl_get("polygon", 0, styleJson), 0, 3, Paint.Style.FILL));
        new SettingShpStyle();
        polygonIcon2.setImageBitmap(MapConfig.createSymbolBitmap(polygonIcon2, 12.0f, 2.0f, SettingShpStyle.jl_get("polygon", 1, styleJson), 0, 3, Paint.Style.FILL));
        new SettingShpStyle();
        polygonIcon3.setImageBitmap(MapConfig.createSymbolBitmap(polygonIcon3, 12.0f, 2.0f, SettingShpStyle.jl_get("polygon", 2, styleJson), 0, 3, Paint.Style.FILL));
        return view;
    }

    public final void showFormatDialog(List list, ProgressBar progressBar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u683c\u5f0f\u5316\u56fe\u5f62\u6837\u5f0f");
        // refreshPreviews redraws the icons from the styleJson snapshot before the view goes into
        // the dialog.
        builder.setView(refreshPreviews());
        // The confirm button hands this dialog object, the list and the progress bar to
        // MultiActionClickListener with selector 11.
        builder.setPositiveButton("\u786e\u5b9a", new MultiActionClickListener(this, list, progressBar, 11));
        // With a null listener, the neutral button only closes the dialog.
        builder.setNeutralButton("\u53d6\u6d88", null);
        builder.create();
        builder.show();
    }
}
