/*
 * Builds a polygon graphic whose fill symbol is outlined by a line symbol, and tags it with
 * attributes for its geometry, identity, text, outline and fill. Unlike the point builder there
 * are no mask defaults, so every string and style argument must be non-null. The chained helper
 * calls each store one attribute and hand back the same attribute map for the next store.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.util.Map;

import app.ui.FillStyle;
import app.ui.LineStyle;
import kotlin.jvm.internal.Intrinsics;

public abstract class PolygonGraphics {
    public static Graphic createPolygonGraphic(String id, String name, int lineColor, float lineWidth, int fillColor, SimpleFillSymbol.Style fillStyle, SimpleLineSymbol.Style lineStyle, String lable, String description, String fieldToJson, Polygon polygon) {
        // Only the string and style arguments are checked; polygon, the colors and lineWidth are
        // not.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(fillStyle, "fillStyle");
        Intrinsics.checkNotNullParameter(lineStyle, "lineStyle");
        Intrinsics.checkNotNullParameter(lable, "lable");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(fieldToJson, "fieldToJson");
        // The line symbol is created first because the fill symbol takes it as its outline.
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(lineStyle, lineColor, lineWidth);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(fillStyle, fillColor, simpleLineSymbol);
        Graphic graphic = new Graphic(polygon, simpleFillSymbol);
        Map<String, Object> attributes = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
        attributes.put("geometryType", "POLYGON");
        Map<String, Object> attributes2 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
        attributes2.put("type", "HATCH");
        Map<String, Object> attributes3 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
        attributes3.put("id", id);
        Map<String, Object> attributes4 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes4, "getAttributes(...)");
        attributes4.put("name", name);
        Map<String, Object> attributes5 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes5, "getAttributes(...)");
        // The parameter is spelled lable, but its value is stored under the key label.
        attributes5.put("label", lable);
        Map<String, Object> attributes6 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes6, "getAttributes(...)");
        attributes6.put("text", description);
        Map<String, Object> attributes7 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes7, "getAttributes(...)");
        // outLineWidth holds the same float used for the outline symbol, boxed as a Float.
        attributes7.put("outLineWidth", Float.valueOf(lineWidth));
        Map<String, Object> attributes8 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes8, "getAttributes(...)");
        // lineColor is boxed to an Integer on its way into the helper, which returns the attribute
        // map as map.
        Map map = putAndGetAttributes(lineColor, attributes8, "outLineColor", graphic, "getAttributes(...)");
        // Evaluated inside out: outLineStyle gets L_SOLID.value, then fillColor gets the boxed
        // fill color, then fillStyle gets G_SOLID.value on the returned map. Both style attributes
        // are fixed values and do not follow the lineStyle and fillStyle given to the symbols.
        putAndGetAttributes(fillColor, putAndGetAttributes(LineStyle.L_SOLID.value, map, "outLineStyle", graphic, "getAttributes(...)"), "fillColor", graphic, "getAttributes(...)").put("fillStyle", FillStyle.G_SOLID.value);
        Map<String, Object> attributes9 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes9, "getAttributes(...)");
        // fieldToJson is written last, as given, which brings the keys written by this method to
        // twelve.
        attributes9.put("fieldToJson", fieldToJson);
        return graphic;
    }

    // Stores value under key in map, then hands back the graphic's attribute map (an R8 outline
    // of the Kotlin code).
    private static Map putAndGetAttributes(Object value, Map map, String key, Graphic graphic, String expression) {
        map.put(key, value);
        Map attributes = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, expression);
        return attributes;
    }
}
