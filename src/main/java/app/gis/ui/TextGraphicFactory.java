/*
 * Creates map label graphics. The constructor captures label size, colour and halo colour from
 * MapConfig. createTextGraphic wraps a string in a TextSymbol placed at a point. It also writes
 * the matching style values into the graphic's attribute map under fixed keys: name, text,
 * pointColor, pointSize, textSize, textColor, angle, haloSize, haloColor, xOff, geometryType and
 * pointStyle.
 */
package app.gis.ui;

import android.content.Context;
import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;

import app.geo.MapConfig;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class TextGraphicFactory {
    public final MapView mapView;
    public final float textSize;
    public final int textColor;
    public final int haloColor;

    public TextGraphicFactory(Context context, MapView mapView) {
        this.mapView = mapView;
        // created only so that the static text style values get filled in
        new MapConfig(context, 12);
        // The three values are copied once into final fields, so later changes to MapConfig's
        // static fields do not reach an existing factory.
        this.textSize = MapConfig.graphicLabelSize;
        this.textColor = MapConfig.graphicLabelColor;
        this.haloColor = MapConfig.graphicHaloColor;
    }

    /**
     * Each call builds a new symbol and graphic, and str serves both as the shown text and as the
     * name and text attributes. The graphic is not added to mapView here.
     */
    public Graphic createTextGraphic(Point location, String str) {
        TextGraphicFactory factory = this;
        TextSymbol.FontDecoration fontDecoration = TextSymbol.FontDecoration.NONE;
        TextSymbol.FontWeight fontWeight = TextSymbol.FontWeight.NORMAL;

        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setText(str);

        textSymbol.setSize(factory.textSize);

        int textColor = factory.textColor;
        textSymbol.setColor(textColor);

        int haloColor = factory.haloColor;
        textSymbol.setHaloColor(haloColor);

        textSymbol.setHaloWidth(1.000000f);
        // Bottom vertical alignment with centred horizontal alignment puts the text just above
        // location and centred on it, with no offset or rotation.
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.BOTTOM);
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);

        textSymbol.setOffsetX(0.000000f);
        textSymbol.setOffsetY(0.000000f);
        textSymbol.setAngle(0.000000f);

        textSymbol.setFontDecoration(fontDecoration);
        textSymbol.setFontWeight(fontWeight);

        Graphic graphic = new Graphic(location, textSymbol);

        Map map = graphic.getAttributes();
        map.put("name", str);

        map = graphic.getAttributes();
        map.put("text", str);

        map = graphic.getAttributes();
        // Alpha 0 makes this colour fully transparent.
        map.put("pointColor", Color.argb(0, 255, 0, 0));

        // Starting from this map, the nested helpers store pointSize 3 as an Integer, then
        // textSize, textColor, angle 0, haloSize 1, haloColor and xOff 0 in that order. The final
        // put writes xOff again with the same value.
        map = graphic.getAttributes();

        // each helper stores one style value and hands back the graphic's attribute map
        putAndGetAttributes(0.000000f,
                putAndGetAttributes(haloColor,
                putAndGetAttributes(1.000000f,
                putAndGetAttributes(0.000000f,
                putAndGetAttributes(textColor,
                putAndGetAttributes(factory.textSize, putAndGetAttributes(3, map, "pointSize", graphic, "getAttributes(...)"), "textSize", graphic,
                "getAttributes(...)"), "textColor", graphic, "getAttributes(...)"), "angle", graphic,
                "getAttributes(...)"), "haloSize", graphic, "getAttributes(...)"), "haloColor", graphic,
                "getAttributes(...)"), "xOff", graphic, "getAttributes(...)").put("xOff", Float.valueOf(0.000000f));

        map = graphic.getAttributes();
        map.put("geometryType", "esriTS");

        map = graphic.getAttributes();
        // Stored as the String "0", so readers that go through String.valueOf see "0" whether this
        // or an Integer was stored.
        map.put("pointStyle", "0");

        return graphic;
    }

    // Stores value under key in map, then hands back the graphic's attribute map (an R8 outline
    // of the Kotlin code).
    private static Map putAndGetAttributes(Object value, Map map, String key, Graphic graphic, String expression) {
        map.put(key, value);
        Map attributes = graphic.getAttributes();
        // If getAttributes() returns null, this fails with an exception whose message names the
        // expression string.
        Intrinsics.checkNotNullExpressionValue(attributes, expression);
        return attributes;
    }
}
