package app.geo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldetro.app.R;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.osr.SpatialReference;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import app.ui.FileType;

/**
 * The app's GIS helpers: the shapefile layers the SHP export writes into, the HTML description a
 * graphic carries into KML and the description dialogs, the bundled sample files, the policy pages
 * and the login label on the about screen.
 */
public final class GisUtils {

    private GisUtils() {
    }

    /**
     * Copies the asset samples/name into the working folder (MapConfig.fileDir), keeping a file
     * that is already there. Errors reach the caller, which prints them and stops the loop.
     */
    public static void copySampleFile(Context context, String name) throws IOException {
        File dir = new File(String.valueOf(MapConfig.fileDir));
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, name);
        if (target.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open("samples/" + name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Shows the login state on the about screen: the nickname in black when signed in, the prompt
     * "点击登录" in red otherwise. A screen without its label (R.id.LoginStatus) is left alone.
     */
    public static void checkLogin(Activity activity) {
        TextView loginStatus = activity.findViewById(R.id.LoginStatus);
        if (loginStatus == null) {
            return;
        }
        if (Boolean.TRUE.equals(MapConfig.onOff)) {
            loginStatus.setText(MapConfig.nickName);
            loginStatus.setTextColor(Color.BLACK);
        } else {
            loginStatus.setText("点击登录");
            loginStatus.setTextColor(Color.RED);
        }
    }

    /** Opens a bundled page (service agreement, privacy policy) in a dialog with a WebView. */
    public static void showPolicyDialog(Activity activity, String url) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setView(webView)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * The HTML description of a graphic. For a shapefile layer text is the graphic's fieldToJson
     * (field name to value) and becomes a two-column table headed by the layer name. Other text
     * that is already HTML is returned as it is; plain text is escaped and its line breaks kept.
     * A missing value ("null" or empty) gives an empty description.
     */
    public static String buildLayerHtml(String text, FileType fileType, String layerName) {
        if (text == null || text.isEmpty() || text.equals("null")) {
            return "";
        }
        if (fileType == FileType.SHP) {
            try {
                JSONObject fields = new JSONObject(text);
                StringBuilder html = new StringBuilder("<html><body><table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
                if (layerName != null && !layerName.isEmpty()) {
                    html.append("<tr><th colspan=\"2\">").append(TextUtils.htmlEncode(layerName)).append("</th></tr>");
                }
                Iterator<String> keys = fields.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    html.append("<tr><td>").append(TextUtils.htmlEncode(key)).append("</td><td>")
                            .append(TextUtils.htmlEncode(fields.optString(key))).append("</td></tr>");
                }
                return html.append("</table></body></html>").toString();
            } catch (Exception e) {
                // Not a field object: described like any other text.
            }
        }
        if (text.trim().startsWith("<")) {
            return text;
        }
        return "<html><body>" + TextUtils.htmlEncode(text).replace("\n", "<br/>") + "</body></html>";
    }

    /** Point layer of the SHP export: ID, layerName, type, name, text, color, size. */
    public static Layer createPointLayer(DataSource dataSource, SpatialReference reference, String name) {
        Layer layer = dataSource.CreateLayer(name, reference, ogr.wkbPoint);
        return layer == null ? null : addFields(layer, "size", ogr.OFTReal);
    }

    /** Multipoint layer: the same fields as the point layer. */
    public static Layer createMultipointLayer(DataSource dataSource, SpatialReference reference, String name) {
        Layer layer = dataSource.CreateLayer(name, reference, ogr.wkbMultiPoint);
        return layer == null ? null : addFields(layer, "size", ogr.OFTReal);
    }

    /** Polyline layer: the common fields, lineColor, lineWidth and length. */
    public static Layer createPolylineLayer(DataSource dataSource, SpatialReference reference, String name) {
        Layer layer = dataSource.CreateLayer(name, reference, ogr.wkbLineString);
        return layer == null ? null : addFields(layer, "lineColor", ogr.OFTInteger, "lineWidth", ogr.OFTReal, "length", ogr.OFTReal);
    }

    /** Polygon layer: the common fields, lineColor, lineWidth and area. */
    public static Layer createPolygonLayer(DataSource dataSource, SpatialReference reference, String name) {
        Layer layer = dataSource.CreateLayer(name, reference, ogr.wkbPolygon);
        return layer == null ? null : addFields(layer, "lineColor", ogr.OFTInteger, "lineWidth", ogr.OFTReal, "area", ogr.OFTReal);
    }

    /**
     * A layer with the fields of the shapefile the overlay came from. fields is the text the
     * shapefile import keeps, {"name":[type,width,precision],...}; geometryType the OGR geometry
     * type of that shapefile. Unreadable field text gives null.
     */
    public static Layer createFieldLayer(DataSource dataSource, SpatialReference reference, String name, String fields, int geometryType) {
        Layer layer = dataSource.CreateLayer(name, reference, geometryType);
        if (layer == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(fields);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray spec = object.getJSONArray(key);
                FieldDefn field = new FieldDefn(key, spec.getInt(0));
                field.SetWidth(spec.optInt(1));
                field.SetPrecision(spec.optInt(2));
                layer.CreateField(field);
            }
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return layer;
    }

    // The fields every export layer has, then the given name/type pairs.
    private static Layer addFields(Layer layer, Object... extra) {
        layer.CreateField(new FieldDefn("ID", ogr.OFTInteger));
        for (String text : new String[]{"layerName", "type", "name", "text"}) {
            FieldDefn field = new FieldDefn(text, ogr.OFTString);
            field.SetWidth(254);
            layer.CreateField(field);
        }
        layer.CreateField(new FieldDefn("color", ogr.OFTInteger));
        for (int i = 0; i + 1 < extra.length; i += 2) {
            FieldDefn field = new FieldDefn((String) extra[i], (Integer) extra[i + 1]);
            if ((Integer) extra[i + 1] == ogr.OFTReal) {
                field.SetWidth(24);
                field.SetPrecision(6);
            }
            layer.CreateField(field);
        }
        return layer;
    }
}
