/*
 * Builds a polyline map graphic drawn with a simple line symbol. It fills the graphic's attribute
 * map with the line's identity and style, plus a fixed set of entity fields, most of them stored
 * as zero-valued strings. Callers choose which arguments take defaults through a bit mask.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import app.ui.LineStyle;

public final class PolylineGraphics {
    /** Each set bit of defaultMask replaces the matching argument with its default value. */
    public static Graphic createPolylineGraphic(PolylineGraphics polylineGraphics, String id, String lineName, int lineColor, float lineWidth, SimpleLineSymbol.Style lineStyle, String lable, String description, String fieldToJson, Polyline polyline, String bulges, int defaultMask) {
        // Bits 1 to 128 reset, in order, id, name, colour, width, style, label, description and
        // fieldToJson, and bit 1048576 resets bulges. No other bits are checked. For example, a
        // mask of 12 keeps the given strings but uses the default colour and a width of 1.0.
        id = (defaultMask & 1) != 0 ? "" : id;
        lineName = (defaultMask & 2) != 0 ? "" : lineName;
        lineColor = (defaultMask & 4) != 0 ? -65536 : lineColor;
        lineWidth = (defaultMask & 8) != 0 ? 1.0f : lineWidth;
        lineStyle = (defaultMask & 16) != 0 ? SimpleLineSymbol.Style.SOLID : lineStyle;
        lable = (defaultMask & 32) != 0 ? "" : lable;
        description = (defaultMask & 64) != 0 ? "" : description;
        // The default for fieldToJson is the four-letter string "null", not a null reference.
        fieldToJson = (defaultMask & 128) != 0 ? "null" : fieldToJson;
        bulges = (defaultMask & 1048576) != 0 ? "" : bulges;
        // The symbol is built after the defaults are applied, so it uses the final colour, width
        // and style values.
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(lineStyle, lineColor, lineWidth);
        Graphic graphic = new Graphic(polyline, lineSymbol);
        graphic.getAttributes().put("geometryType", "POLYLINE");
        graphic.getAttributes().put("type", "LWPOLYLINE");
        graphic.getAttributes().put("id", id);
        graphic.getAttributes().put("name", lineName);
        graphic.getAttributes().put("label", lable);
        graphic.getAttributes().put("text", description);
        graphic.getAttributes().put("lineWidth", Float.valueOf(lineWidth));
        graphic.getAttributes().put("lineColor", Integer.valueOf(lineColor));
        // The stored lineStyle attribute is always L_SOLID's value, whatever style the symbol
        // itself was given.
        graphic.getAttributes().put("lineStyle", LineStyle.L_SOLID.value);
        graphic.getAttributes().put("fieldToJson", fieldToJson);
        // flag is stored as an Integer, while the entity fields below hold strings. String.valueOf
        // gives "0.0" for the doubles and "0" for the longs.
        graphic.getAttributes().put("flag", 0);
        graphic.getAttributes().put("const_width", String.valueOf(0.0d));
        graphic.getAttributes().put("elevation", String.valueOf(0.0d));
        graphic.getAttributes().put("thickness", String.valueOf(0.0d));
        graphic.getAttributes().put("extrusionX", String.valueOf(0.0d));
        graphic.getAttributes().put("extrusionY", String.valueOf(0.0d));
        graphic.getAttributes().put("extrusionZ", String.valueOf(0.0d));
        graphic.getAttributes().put("num_points", String.valueOf(0L));
        graphic.getAttributes().put("points2dX", String.valueOf(0.0d));
        graphic.getAttributes().put("points2dY", String.valueOf(0.0d));
        graphic.getAttributes().put("num_bulges", String.valueOf(0L));
        graphic.getAttributes().put("bulges", bulges);
        graphic.getAttributes().put("num_vertexids", String.valueOf(0L));
        graphic.getAttributes().put("vertexids", String.valueOf(0L));
        graphic.getAttributes().put("num_widths", String.valueOf(0L));
        graphic.getAttributes().put("start", String.valueOf(0.0d));
        graphic.getAttributes().put("end", String.valueOf(0.0d));
        return graphic;
    }
}
