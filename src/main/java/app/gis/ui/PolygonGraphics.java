package app.gis.ui;

import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.util.Map;

import app.support.AttributeUtils;
import app.ui.FillStyle;
import app.ui.LineStyle;

public abstract class PolygonGraphics {
    /**
     * Builds a polygon graphic filled with fillStyle and fillColor, outlined with lineStyle,
     * lineColor and lineWidth, and copies these values into its attribute map.
     */
    public static Graphic createPolygonGraphic(String id, String name, int lineColor, float lineWidth, int fillColor, SimpleFillSymbol.Style fillStyle, SimpleLineSymbol.Style lineStyle, String lable, String description, String fieldToJson, Polygon polygon) {
        a2.g_2.D(id, "id");
        a2.g_2.D(name, "name");
        a2.g_2.D(fillStyle, "fillStyle");
        a2.g_2.D(lineStyle, "lineStyle");
        a2.g_2.D(lable, "lable");
        a2.g_2.D(description, "description");
        a2.g_2.D(fieldToJson, "fieldToJson");
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(lineStyle, lineColor, lineWidth);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(fillStyle, fillColor, simpleLineSymbol);
        Graphic graphic = new Graphic(polygon, simpleFillSymbol);
        Map<String, Object> attributes = graphic.getAttributes();
        a2.g_2.C(attributes, "getAttributes(...)");
        attributes.put("geometryType", "POLYGON");
        Map<String, Object> attributes2 = graphic.getAttributes();
        a2.g_2.C(attributes2, "getAttributes(...)");
        // type is "HATCH" here while geometryType is "POLYGON"; readers of these attributes see
        // both.
        attributes2.put("type", "HATCH");
        Map<String, Object> attributes3 = graphic.getAttributes();
        a2.g_2.C(attributes3, "getAttributes(...)");
        attributes3.put("id", id);
        Map<String, Object> attributes4 = graphic.getAttributes();
        a2.g_2.C(attributes4, "getAttributes(...)");
        attributes4.put("name", name);
        Map<String, Object> attributes5 = graphic.getAttributes();
        a2.g_2.C(attributes5, "getAttributes(...)");
        // The argument is lable but the stored key is "label", the same key PointGraphics uses.
        attributes5.put("label", lable);
        Map<String, Object> attributes6 = graphic.getAttributes();
        a2.g_2.C(attributes6, "getAttributes(...)");
        attributes6.put("text", description);
        Map<String, Object> attributes7 = graphic.getAttributes();
        a2.g_2.C(attributes7, "getAttributes(...)");
        // outLineWidth is stored as a boxed Float.
        attributes7.put("outLineWidth", Float.valueOf(lineWidth));
        Map<String, Object> attributes8 = graphic.getAttributes();
        a2.g_2.C(attributes8, "getAttributes(...)");
        Map map = AttributeUtils.putAndGetAttributes(lineColor, attributes8, "outLineColor", graphic, "getAttributes(...)");
        // The stored outLineStyle and fillStyle are the fixed L_SOLID and G_SOLID values, not the
        // lineStyle and fillStyle arguments used for the symbols.
        AttributeUtils.putAndGetAttributes(fillColor, AttributeUtils.putAndGetAttributes(LineStyle.L_SOLID.value, map, "outLineStyle", graphic, "getAttributes(...)"), "fillColor", graphic, "getAttributes(...)").put("fillStyle", FillStyle.G_SOLID.value);
        Map<String, Object> attributes9 = graphic.getAttributes();
        a2.g_2.C(attributes9, "getAttributes(...)");
        attributes9.put("fieldToJson", fieldToJson);
        return graphic;
    }
}
