/*
 * Holds the map view, overlays, shared maps and widgets that KML handling works with. It also
 * offers helpers that build label graphics, turn polyline lengths and polygon areas into text with
 * units, and find marker icon files in the external cache. Most fields have a static accessor that
 * takes the instance, and a few also have an instance getter that calls it. getLengthText and
 * getAreaText write their result into the mutable text field, so text holds the last measurement
 * unless that result was "0". All numeric text goes through formatNumber.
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
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.raldetro.app.MainActivity;

import app.support.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class KmlContext {
    public final Context context;
    public final String cxdThread;
    public final ProgressBar progressBar;
    public final Map graphicMap;
    public final ImageButton mgeometryLayer;
    public final int mode;
    public final TextView mstatePromptInfo;
    public final GraphicsOverlay overlay;
    public final Map overlayMap;
    public final MapView mapView;
    /**
     * state and text are the only fields that can change after construction. text starts as the
     * sketchinfo argument and is overwritten by the length and area helpers.
     */
    public int state;
    public String text;

    public static final Context getContext(KmlContext kmlContext) {
        return kmlContext.context;
    }

    public static final String getCxdThread(KmlContext kmlContext) {
        return kmlContext.cxdThread;
    }

    public static final int getMode(KmlContext kmlContext) {
        return kmlContext.mode;
    }

    public static final GraphicsOverlay getOverlay(KmlContext kmlContext) {
        return kmlContext.overlay;
    }

    public static final Map getOverlayMap(KmlContext kmlContext) {
        return kmlContext.overlayMap;
    }

    /** The overlay map keyed by layer key, typed for the Kotlin import tasks. */
    @SuppressWarnings("unchecked")
    public final Map<String, app.ui.OverlayLayerConfig> getOverlayMap() {
        // The raw map is returned under a generic type. The cast is unchecked, so a value of
        // another type only fails where it is read as OverlayLayerConfig.
        return overlayMap;
    }

    public final Map<String, app.ui.OverlayLayerConfig> getMutableMap() {
        // Returns the same live map as getOverlayMap, not a copy, so callers change the stored
        // entries directly.
        return getOverlayMap();
    }

    public final Context getContext() {
        return context;
    }

    public final GraphicsOverlay getTextOverlay() {
        return overlay;
    }

    public static final int getState(KmlContext kmlContext) {
        return kmlContext.state;
    }

    public static final String getText(KmlContext kmlContext) {
        return kmlContext.text;
    }

    public static final void setState(KmlContext kmlContext, int i) {
        kmlContext.state = i;
    }

    public static final void setText(KmlContext kmlContext, String str) {
        kmlContext.text = str;
    }

    /**
     * Stores every argument by reference. overlayMap and graphicMap are the caller's LinkedHashMap
     * instances, so entries added on either side are seen by both.
     */
    public KmlContext(MainActivity context, MapView mapView, LinkedHashMap overlayMap, GraphicsOverlay textOverlay, LinkedHashMap graphicMap, TextView mstatePromptInfo, ProgressBar mprogressBar, String cxdThread, int state, int mode, ImageButton mgeometryLayer, String sketchinfo) {
        this.context = context;
        this.mapView = mapView;
        this.overlayMap = overlayMap;
        this.overlay = textOverlay;
        this.graphicMap = graphicMap;
        this.mstatePromptInfo = mstatePromptInfo;
        this.progressBar = mprogressBar;
        this.cxdThread = cxdThread;
        this.state = state;
        this.mode = mode;
        this.mgeometryLayer = mgeometryLayer;
        this.text = sketchinfo;
    }

    public static final String formatDouble(KmlContext kmlContext, double d) {
        // Rounds half-up to at most four decimals and drops trailing zeros, so 3.14159 gives
        // "3.1416" and 2.50 gives "2.5".
        return formatNumber(d, 4);
    }

    public final String formatDouble(double d) {
        return formatDouble(this, d);
    }

    public final Graphic createLabelGraphic(Point mapPoint, String labelText, float fontSize, int fontColor, int outColor, float outWidth, int haloColor, float haloSize, float xOff, float yOff, float angle, String labelType) {
        return createLabelGraphic(this, mapPoint, labelText, fontSize, fontColor, outColor, outWidth, haloColor, haloSize, xOff, yOff, angle, labelType);
    }

    /**
     * Centres the text on mapPoint before the offsets and angle apply. It also copies each style
     * value into the graphic's attributes, where it can be read back without the symbol.
     */
    public static Graphic createLabelGraphic(KmlContext kmlContext, Point mapPoint, String labelText, float fontSize, int fontColor, int outColor, float outWidth, int haloColor, float haloSize, float xOff, float yOff, float angle, String labelType) {
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setText(labelText);
        textSymbol.setSize(fontSize);
        textSymbol.setColor(fontColor);
        textSymbol.setHaloColor(haloColor);
        textSymbol.setHaloWidth(haloSize);
        textSymbol.setOutlineColor(outColor);
        textSymbol.setOutlineWidth(outWidth);
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
        textSymbol.setOffsetX(xOff);
        textSymbol.setOffsetY(yOff);
        textSymbol.setAngle(angle);
        Graphic labelGraphic = new Graphic(mapPoint, textSymbol);
        labelGraphic.getAttributes().put("name", labelText);
        labelGraphic.getAttributes().put("text", labelText);
        // A fully transparent point colour and a point size of zero give the graphic no visible
        // marker, so only the text symbol draws.
        labelGraphic.getAttributes().put("pointColor", Integer.valueOf(Color.argb(0, 0, 0, 0)));
        labelGraphic.getAttributes().put("pointSize", 0);
        labelGraphic.getAttributes().put("textSize", Float.valueOf(fontSize));
        labelGraphic.getAttributes().put("textColor", Integer.valueOf(fontColor));
        labelGraphic.getAttributes().put("angle", Float.valueOf(angle));
        labelGraphic.getAttributes().put("label", "");
        labelGraphic.getAttributes().put("haloSize", Float.valueOf(haloSize));
        labelGraphic.getAttributes().put("haloColor", Integer.valueOf(haloColor));
        labelGraphic.getAttributes().put("xOff", Float.valueOf(xOff));
        labelGraphic.getAttributes().put("yOff", Float.valueOf(yOff));
        labelGraphic.getAttributes().put("type", labelType);
        // geometryType records the point's geometry type in the form its toString gives.
        labelGraphic.getAttributes().put("geometryType", mapPoint.getGeometryType().toString());
        labelGraphic.getAttributes().put("pointStyle", "0");
        return labelGraphic;
    }

    /**
     * The unit is chosen from the length after it is rounded to three decimals. For example,
     * 999.9996 rounds to "1000", fails the under-1000 test and is shown as 0.9999996 km, which is
     * "1km". A length of 1234.5678 gives "1.235km". The planar length from GeometryEngine is
     * labelled as metres.
     */
    public static final String getLengthText(KmlContext kmlContext, Polyline command) {
        String formatNumber;
        String str2;
        // A length that rounds to 0.001 or less returns "0" and leaves text unchanged.
        if (!(Float.parseFloat(formatNumber(GeometryEngine.length(command), 3)) > 0.001d)) {
            return "0";
        }
        if (Float.parseFloat(formatNumber(GeometryEngine.length(command), 3)) < 1000.0f) {
            formatNumber = formatNumber(GeometryEngine.length(command), 3);
            str2 = "m";
        } else {
            formatNumber = formatNumber(GeometryEngine.length(command) / 1000, 3);
            str2 = "km";
        }
        String sb = formatNumber + str2;
        kmlContext.text = sb;
        return sb;
    }

    public static final String getAreaText(KmlContext kmlContext, Polygon polygon) {
        // The area keeps the sign GeometryEngine gives it. Every test and output uses Math.abs, so
        // a negative area is reported as positive.
        float floatValue = Float.parseFloat(formatNumber(GeometryEngine.area(polygon), 2));
        // An area whose rounded size is 0.01 or less returns "0" without touching text.
        if (!(((double) Math.abs(floatValue)) > 0.01d)) {
            return "0";
        }
        float f = Float.parseFloat(formatNumber(GeometryEngine.area(polygon), 2));
        // one mu is about 666.667 square metres
        float abs = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon) / 666.667d, 2)));
        // Below a million square metres the area is shown in ㎡. Otherwise it is divided by a
        // million and shown in k㎡. The mu figure follows in both cases. Example: an area of 2000
        // gives "2000.0㎡ (3.0亩)", because 2000 / 666.667 rounds to 3 and the float-to-string step
        // adds ".0".
        if (((double) Math.abs(f)) < 1000000.0d) {
            kmlContext.text = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon), 2))) + "㎡" + " (" + abs + "亩)";
        } else {
            kmlContext.text = Math.abs(Float.parseFloat(formatNumber(GeometryEngine.area(polygon) / 1000000, 2))) + "k㎡" + " (" + abs + "亩)";
        }
        return kmlContext.text;
    }

    public final String getCachedIconPath(String iconName) {
        return getCachedIconPath(this, iconName);
    }

    /** Returns the path of a cached marker icon, copying it from the assets when it is missing or too small. */
    public static final String getCachedIconPath(KmlContext kmlContext, String iconName) {
        String str = "null";
        try {
            // An empty name falls back to the default red point icon.
            String iconn = "".equals(iconName) ? "ic_kml_point_red.png" : iconName;
            File ecD = kmlContext.context.getExternalCacheDir();
            String filepath = ecD.getAbsolutePath() + "/icons";
            AppHelper.createDirectory(filepath);
            File tempFile = new File(ecD.getAbsolutePath() + "/tempicons");
            // A matching file under tempicons takes priority and is returned as it is, with no
            // size check and no copy.
            if (tempFile.exists()) {
                File tempfile = new File(ecD.getAbsolutePath() + "/tempicons", iconn);
                if (tempfile.exists()) {
                    String path = tempfile.getPath();
                    return path;
                }
            }
            // Falls back to the default icon only when the name is in neither the icons cache nor
            // the assets' mark folder. A cached file whose asset has gone is still used.
            if (!new File(ecD.getAbsolutePath() + "/icons", iconn).exists()
                    && !Arrays.asList(kmlContext.context.getAssets().list("mark")).contains(iconn)) {
                iconn = "ic_kml_point_red.png";
            }
            File file = new File(ecD.getAbsolutePath() + "/icons", iconn);
            // A missing cache file is created empty and then filled from the assets. If
            // createNewFile reports false, the literal string "null" is returned, the same result
            // as after an IOException.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    InputStream ins = kmlContext.context.getAssets().open("mark/" + iconn);
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    // Each pass writes only byteCount bytes, because the last read usually fills
                    // only part of the 1024-byte buffer.
                    while (true) {
                        int byteCount = ins.read(buffer);
                        if (byteCount == -1) {
                            break;
                        }
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    ins.close();
                    fos.close();
                } else {
                    return str;
                }
            } else if (file.length() <= 10) {
                InputStream ins2 = kmlContext.context.getAssets().open("mark/" + iconn);
                FileOutputStream fos2 = new FileOutputStream(file);
                byte[] buffer2 = new byte[1024];
                while (true) {
                    int byteCount2 = ins2.read(buffer2);
                    if (byteCount2 == -1) {
                        break;
                    }
                    fos2.write(buffer2, 0, byteCount2);
                }
                fos2.flush();
                ins2.close();
                fos2.close();
            }
            String path2 = file.getPath();
            return path2;
        } catch (IOException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Scales 0 to 8 each pick a pattern with that many optional decimals, so trailing zeros and a
     * bare decimal point disappear. For example, 2.0 at scale 2 gives "2", and 2.5 at scale 0
     * gives "3" under half-up rounding.
     */
    public static String formatNumber(double value, int scale) {
        DecimalFormat fmt;
        switch (scale) {
            case 0:
                fmt = new DecimalFormat("0");
                break;
            case 1:
                fmt = new DecimalFormat("0.#");
                break;
            case 2:
                fmt = new DecimalFormat("0.##");
                break;
            case 3:
                fmt = new DecimalFormat("0.###");
                break;
            case 4:
                fmt = new DecimalFormat("0.####");
                break;
            case 5:
                fmt = new DecimalFormat("0.#####");
                break;
            case 6:
                fmt = new DecimalFormat("0.######");
                break;
            case 7:
                fmt = new DecimalFormat("0.#######");
                break;
            case 8:
                fmt = new DecimalFormat("0.########");
                break;
            default:
                fmt = null;
                break;
        }
        if (fmt != null) {
            fmt.setRoundingMode(RoundingMode.HALF_UP);
            // The root locale fixes the decimal separator as '.'. The Float.parseFloat calls in
            // the length and area helpers depend on this, since they would throw on a comma
            // decimal from a default locale.
            fmt.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
        }
        String format = fmt.format(value);
        return format;
    }
}
