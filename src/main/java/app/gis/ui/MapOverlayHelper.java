/*
 * Supports the map screen around loading overlay files and measuring geometry. It holds the map
 * view, the status views and the overlay, graphic and open-file collections passed in by its
 * creator. It starts file loading on a worker thread, builds text graphics whose styling is
 * recorded in their attributes, caches marker icon images from assets, and formats lengths, areas
 * and coordinates as display strings. The length and area formatters write their last non-zero
 * result into measureText. level and measureText are the only non-final fields, and they can
 * change through direct writes or the static setters.
 */
package app.gis.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;

import app.support.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MapOverlayHelper {
    public final Context context;
    /**
     * Last non-zero text from formatLength or formatArea; it starts as the sketchinfo constructor
     * argument.
     */
    public String measureText;
    public int level;
    public final ProgressBar progressBar;
    public final ImageButton layerButton;
    /**
     * The maps and the list are kept by reference as passed in, so changes made through this
     * helper and by the caller are seen by both.
     */
    public final Map overlayMap;
    public final List openFiles;
    public final Map graphicMap;
    public final MapView mapView;
    public final String threadName;
    public final int mode;
    public final TextView statePromptInfo;


    /**
     * Stores every argument as given, then null-checks each reference parameter except
     * progressBar; the ints level and mode are taken without range checks.
     */
    public MapOverlayHelper(Context context, MapView mapView, LinkedHashMap overlayMap, LinkedHashMap graphicMap, TextView mstatePromptInfo, ProgressBar progressBar, String cxdThread, int level, int mode, ImageButton mgeometryLayer, String sketchinfo, ArrayList appOpenFile) {
        this.context = context;
        this.mapView = mapView;
        this.overlayMap = overlayMap;
        this.graphicMap  = graphicMap;
        this.statePromptInfo = mstatePromptInfo;
        this.progressBar = progressBar;
        this.threadName = cxdThread;
        this.level = level;
        this.mode = mode;
        this.layerButton = mgeometryLayer;
        this.measureText = sketchinfo;
        this.openFiles = appOpenFile;
        // The checks run after the fields are assigned, and a null argument throws from the
        // constructor with the parameter name in the message.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(overlayMap, "overlayMap");
        Intrinsics.checkNotNullParameter(graphicMap, "graphicMap");
        Intrinsics.checkNotNullParameter(mstatePromptInfo, "mstatePromptInfo");
        Intrinsics.checkNotNullParameter(cxdThread, "cxdThread");
        Intrinsics.checkNotNullParameter(mgeometryLayer, "mgeometryLayer");
        Intrinsics.checkNotNullParameter(sketchinfo, "sketchinfo");
        Intrinsics.checkNotNullParameter(appOpenFile, "appOpenFile");
    }

    /**
     * Shows the progress bar and a loading message naming info, then hands file, this helper and
     * info to a KmlOverlayTask on a new thread and returns at once. It must be called on the UI
     * thread because it touches both views before the thread starts.
     */
    public final void loadFileInBackground(File file, String info) {
        // 0 is View.VISIBLE.
        this.progressBar.setVisibility(0);
        StringBuilder sb = new StringBuilder()
        ;
        // The message is padded with spaces on both sides, like the progress text
        // PromptUpdateRunnable writes.
        sb.append("  加载");
        sb.append(info);
        sb.append("中....  ");
        String sb2 = sb.toString();
        this.statePromptInfo.setText(sb2);
        // Each call starts its own thread; nothing here queues or cancels a load that is still
        // running.
        new Thread(new KmlOverlayTask(file, this, info)::invoke).start();
    }

    /**
     * Builds a text graphic centred on point and tags it with attributes describing its styling,
     * so the label can later be recognised by type TEXT and its style read back from the attribute
     * map.
     */
    public static Graphic createTextGraphic(MapOverlayHelper helper, Point point, String text, float textSize, int textColor, int textBorderColor, float textBorderSize, int textHaloColor, float textHaloSize, float offsetX, float offsetY, float rotationAngle) {
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setText(text);
        textSymbol.setSize(textSize);
        textSymbol.setColor(textColor);
        textSymbol.setHaloColor(textHaloColor);
        textSymbol.setHaloWidth(textHaloSize);
        textSymbol.setOutlineColor(textBorderColor);
        textSymbol.setOutlineWidth(textBorderSize);
        // MIDDLE and CENTER anchor the text's centre on the point, so offsetX and offsetY shift it
        // from that centre.
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
        textSymbol.setOffsetX(offsetX);
        textSymbol.setOffsetY(offsetY);
        textSymbol.setAngle(rotationAngle);
        Graphic graphic = new Graphic(point, textSymbol);
        // Attribute value types are mixed: angle, haloSize and yOff are stored as Float,
        // pointColor as Integer, and the remaining numbers as Strings, so code reading them must
        // convert each one accordingly.
        Map<String, Object> attributes = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
        attributes.put("name", text);
        Map<String, Object> attributes2 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
        attributes2.put("text", text);
        Map<String, Object> attributes3 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
        // Text graphics carry a transparent pointColor and a pointSize of "0" under the same keys
        // that PointStyleUpdater writes for marker graphics.
        attributes3.put("pointColor", Color.argb(0, 0, 0, 0));
        Map<String, Object> attributes4 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes4, "getAttributes(...)");
        attributes4.put("pointSize", "0");
        Map<String, Object> attributes5 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes5, "getAttributes(...)");
        attributes5.put("textSize", String.valueOf(textSize));
        Map<String, Object> attributes6 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes6, "getAttributes(...)");
        attributes6.put("textColor", String.valueOf(textColor));
        Map<String, Object> attributes7 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes7, "getAttributes(...)");
        attributes7.put("angle", Float.valueOf(rotationAngle));
        Map<String, Object>  attributes8 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes8, "getAttributes(...)");
        attributes8.put("label", "");
        Map<String, Object> attributes9= graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes9, "getAttributes(...)");
        attributes9.put("haloSize", Float.valueOf(textHaloSize));
        Map<String, Object> attributes10= graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes10, "getAttributes(...)");
        attributes10.put("haloColor", String.valueOf(textHaloColor));
        Map<String, Object> attributes11 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes11, "getAttributes(...)");
        attributes11.put("xOff", String.valueOf(offsetX));
        Map<String, Object> attributes12 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes12, "getAttributes(...)");
        attributes12.put("yOff", Float.valueOf(offsetY));
        Map<String, Object> attributes13 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes13, "getAttributes(...)");
        attributes13.put("type", "TEXT");
        Map<String, Object> attributes14 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes14, "getAttributes(...)");
        attributes14.put("geometryType", point.getGeometryType().toString());
        Map<String, Object> attributes15 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes15, "getAttributes(...)");
        attributes15.put("pointStyle", "0");
        return graphic;
    }

    /**
     * Formats num with at most precision fraction digits, rounding half up and dropping trailing
     * zeros because the pattern uses #. For example, 1.25 with precision 1 gives "1.3", and 2.5
     * with precision 3 gives "2.5".
     */
    public static String formatNumber(double num, int precision) {
        DecimalFormat decimalFormat;
        switch (precision) {
            case 0:
                decimalFormat = new DecimalFormat("0");
                break;
            case 1:
                decimalFormat = new DecimalFormat("0.#");
                break;
            case 2:
                decimalFormat = new DecimalFormat("0.##");
                break;
            case 3:
                decimalFormat = new DecimalFormat("0.###");
                break;
            case 4:
                decimalFormat = new DecimalFormat("0.####");
                break;
            case 5:
                decimalFormat = new DecimalFormat("0.#####");
                break;
            case 6:
                decimalFormat = new DecimalFormat("0.######");
                break;
            case 7:
                decimalFormat = new DecimalFormat("0.#######");
                break;
            case 8:
                decimalFormat = new DecimalFormat("0.########");
                break;
            // A precision outside 0..8 leaves the format null, and the check below then throws, so
            // callers must stay in that range.
            default:
                decimalFormat = null;
                break;
        }
        if (decimalFormat != null) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            // A point decimal separator in every locale, so callers can parse the text back.
            decimalFormat.setDecimalFormatSymbols(java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        }
        Intrinsics.checkNotNull(decimalFormat);
        // The 0 before the point forces at least one integer digit, so 0.4 with precision 0 gives
        // "0".
        String format2 = decimalFormat.format(num);
        Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
        return format2;
    }

    /**
     * Returns a file path for a marker icon image. It prefers a copy under the external cache's
     * tempicons folder, then a cached copy under icons, and otherwise copies the asset mark/<name>
     * into icons first. An empty fileName selects the default red point icon, and an IOException
     * yields the string "null" instead of a path.
     */
    public static final String resolveIconPath(MapOverlayHelper helper, String fileName) {
        String str;
        Context context = helper.context;
        // The literal "null" is the failure result, so callers must compare against that string
        // rather than test for a null reference.
        String path = "null";
        try {
            if (Intrinsics.areEqual(fileName, "")) {
                str = "ic_kml_point_red.png";
            } else {
                str = fileName;
            }
            // The external cache directory is app-specific storage; the icons and tempicons
            // folders live inside it.
            File externalCacheDir = context.getExternalCacheDir();
            // Makes sure the icons folder exists before any file is created in it.
            AppHelper.createDirectory(externalCacheDir.getAbsolutePath() + "/icons");
            // a copy under tempicons wins; otherwise the asset is cached under icons
            File intermediateFile = new File(externalCacheDir.getAbsolutePath() + "/tempicons");
            File tempIcon;
            if (intermediateFile.exists()
                    && (tempIcon = new File(externalCacheDir.getAbsolutePath() + "/tempicons", str)).exists()) {
                path = tempIcon.getPath();
            }
            else {
                File cachedIcon = new File(externalCacheDir.getAbsolutePath() + "/icons", fileName);
                // If the requested name is neither cached nor listed among the mark assets, the
                // default icon is used, so an unknown name still resolves to a path.
                if (!cachedIcon.exists() && !java.util.Arrays.asList(context.getAssets().list("mark")).contains(fileName)) {
                    str = "ic_kml_point_red.png";
                }
                File targetFile = new File(externalCacheDir.getAbsolutePath() + "/icons", str);
                // A missing file is created empty and then filled from the asset; if it cannot be
                // created, the method returns the "null" result.
                if (!targetFile.exists()) {
                    if (!targetFile.createNewFile()) {
                        return path;
                    }
                } else if (targetFile.length() > 10) {
                    path = targetFile.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    return path;
                }
                // Opening an asset that does not exist throws IOException, which the catch turns
                // into "null".
                InputStream imageStream = context.getAssets().open("mark/" + str);
                Intrinsics.checkNotNullExpressionValue(imageStream, "open(...)");
                FileOutputStream outputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while (true) {
                    int count = imageStream.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                imageStream.close();
                outputStream.close();
                path = targetFile.getPath();
            }
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            return path;
        } catch (IOException exception) {
            exception.printStackTrace();
            return "null";
        }
    }

    /**
     * Eight fraction digits with trailing zeros dropped, so 116.397428 stays "116.397428".
     */
    public static final String formatCoordinate(MapOverlayHelper helper, double value) {
        return formatNumber(value, 8);
    }

    /**
     * Returns the GeometryEngine.length value labelled "m" below 1000 and "km" from 1000 up, to
     * three decimals, and stores it in measureText. A length that rounds to 0 at three places
     * returns "0" and leaves measureText unchanged. For 1234.5678, the rounded 1234.568 is at
     * least 1000, so 1.2345678 is rounded to give "1.235km".
     */
    public static final String formatLength(MapOverlayHelper helper, Polyline polyline) {
        // The test uses the value rounded to three places and parsed as a float, so 0.0004 becomes
        // 0 and yields "0".
        if (((float) Float.parseFloat(formatNumber(GeometryEngine.length(polyline), 3))) > 0.001) {
            // Each branch recomputes the length; on the metre side, 12.34567 gives "12.346m".
            String lengthText = ((float) Float.parseFloat(formatNumber(GeometryEngine.length(polyline), 3))) < 1000.0f ? formatNumber(GeometryEngine.length(polyline), 3) + "m" : formatNumber(GeometryEngine.length(polyline) / 1000, 3) + "km";
            helper.measureText = lengthText;
            return lengthText;
        }
        return "0";
    }

    /**
     * Returns the area in ㎡ below one million and in k㎡ from one million up, each followed by the
     * area in 亩 (area / 666.667), and stores it in measureText. Magnitudes are used, so a negative
     * area reads as positive, and an area rounding to 0.01 or less returns "0". For 2000 the 亩
     * value 2.9999985 rounds to 3, giving "2000.0㎡ (3.0亩)" because floats print with a decimal
     * part.
     */
    public static final String formatArea(MapOverlayHelper helper, Polygon polygon) {
        String areaText;
        if (Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon), 2))) > 0.01) {
            float squareMeters = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon), 2)));
            // The 亩 figure is always computed from the full area, even when the label switches to
            // k㎡.
            float mu = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon) / 666.667, 2)));
            // The one-million cut-off is checked on the value rounded to two places.
            if (squareMeters < 1000000.0f) {
                areaText = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon), 2))) + "㎡ (" + mu + "亩)";
            } else {
                // For 2,500,000 this gives "2.5k㎡ (3750.0亩)", since 3749.998125 rounds to 3750.
                areaText = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon) / 1000000, 2))) + "k㎡ (" + mu + "亩)";
            }
            helper.measureText = areaText;
            return areaText;
        }
        return "0";
    }

    /**
     * Static accessors that take the helper explicitly; level and measureText, the two non-final
     * fields, are the ones with setters.
     */
    public static final Context access$getContext$p(MapOverlayHelper helper) {
        return helper.context;
    }

    public static final TextView access$getStatePromptInfo$p(MapOverlayHelper helper) {
        return helper.statePromptInfo;
    }

    public static final String access$getThreadName$p(MapOverlayHelper helper) {
        return helper.threadName;
    }
    public static final int access$getMode$p(MapOverlayHelper helper) {
        return helper.mode;
    }
    public static final int access$getLevel$p(MapOverlayHelper helper) {
        return helper.level;
    }
    public static final void access$setLevel$p(MapOverlayHelper helper, int level) {
        helper.level = level;
    }
    public static final String access$getMeasureText$p(MapOverlayHelper helper) {
        return helper.measureText;
    }
    public static final void access$setMeasureText$p(MapOverlayHelper helper, String str) {
        helper.measureText = str;
    }
}
