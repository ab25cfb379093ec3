/*
 * Builds a point graphic from a simple marker symbol made of style, color and width. It also
 * writes a fixed set of attributes that other code can read back by key. A bit mask lets callers
 * fall back to defaults for chosen arguments, and these are resolved before the null checks and
 * the symbol creation run. Every attribute is written through graphic.getAttributes(), some of
 * them via a helper that stores one value and returns the same map for the next put.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import app.ui.PointStyle;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class PointGraphics {

    /**
     * Mask bits: 1 id, 2 name, 4 color, 8 width, 16 style, 32 label, 64 description, 256
     * fieldToJson, 1024 time, 2048 speed; no other bit is tested, and point has no bit. For i = 12
     * (4 + 8) the color becomes -65536 and the width 10.0f, while every other argument is used as
     * passed.
     */
    public static Graphic createPointGraphic(PointGraphics pointGraphics, String id, String name, int color, float width, SimpleMarkerSymbol.Style style, String label, String description, String fieldToJson, Point point, String time, double speed, int i) {
        // Each set bit of i replaces the matching argument with its default value.
        id = (i & 1) != 0 ? "" : id;
        name = (i & 2) != 0 ? "" : name;
        if ((i & 4) != 0) {
            color = -65536;
        }
        if ((i & 8) != 0) {
            width = 10.0f;
        }
        if ((i & 16) != 0) {
            style = SimpleMarkerSymbol.Style.CIRCLE;
        }
        label = (i & 32) != 0 ? "" : label;
        description = (i & 64) != 0 ? "" : description;
        // The fieldToJson default is the four-letter text "null", not a null reference, so it
        // passes the check below.
        fieldToJson = (i & 256) != 0 ? "null" : fieldToJson;
        time = (i & 1024) != 0 ? "" : time;
        speed = (i & 2048) != 0 ? 0.0d : speed;
        // The checks run after the defaults, so a null argument whose bit is set has already been
        // replaced and does not throw; a null with its bit clear throws here. point, color, width
        // and speed are not checked.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(fieldToJson, "fieldToJson");
        Intrinsics.checkNotNullParameter(time, "time");
        // The symbol uses the resolved style, color and width, so mask defaults affect the drawn
        // marker as well as the stored color and size.
        SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(style, color, width);
        Graphic graphic = new Graphic(point, simpleMarkerSymbol);
        Map<String, Object> attributes = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
        // geometryType and type both get "POINT" here, whereas the polygon builder writes
        // "POLYGON" and "HATCH".
        attributes.put("geometryType", "POINT");
        Map<String, Object> attributes2 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
        attributes2.put("type", "POINT");
        Map<String, Object> attributes3 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
        attributes3.put("id", id);
        Map<String, Object> attributes4 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes4, "getAttributes(...)");
        attributes4.put("name", name);
        Map<String, Object> attributes5 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes5, "getAttributes(...)");
        attributes5.put("label", label);
        Map<String, Object> attributes6 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes6, "getAttributes(...)");
        attributes6.put("text", description);
        Map<String, Object> attributes7 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes7, "getAttributes(...)");
        // The color is stored boxed as an Integer, the same int that was given to the symbol.
        attributes7.put("pointColor", Integer.valueOf(color));
        Map<String, Object> attributes8 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes8, "getAttributes(...)");
        // The helper stores width boxed as a Float under pointSize and returns the attribute map,
        // on which angle is then set to the string "0.0" rather than to a number.
        putAndGetAttributes(width, attributes8, "pointSize", graphic, "getAttributes(...)").put("angle", String.valueOf(0.0f));
        Map<String, Object> attributes10 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes10, "getAttributes(...)");
        // pointStyle is always P_CIRCLE.value, independent of the style argument used to draw the
        // symbol.
        attributes10.put("pointStyle", PointStyle.P_CIRCLE.value);
        Map<String, Object> attributes11 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes11, "getAttributes(...)");
        attributes11.put("fieldToJson", fieldToJson);
        Map<String, Object> attributes12 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes12, "getAttributes(...)");
        attributes12.put("time", time);
        Map<String, Object> attributes13 = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes13, "getAttributes(...)");
        // time stays a String and speed is boxed as a Double, so readers get exactly these types
        // back.
        attributes13.put("speed", Double.valueOf(speed));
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
