/*
 * Creates a point graphic whose text symbol draws a single dot with no offset or angle. Its
 * attributes record the MTEXT type, the identity, the label and the style values.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.TextSymbol;

public abstract class TextGraphics {
    public static Graphic createMTextGraphic(String id, String name, float fontSize, int fontColor, int outLineColor, int haloColor, String label, Point point) {
        TextSymbol textSymbol = new TextSymbol();
        // The displayed text is always ".", whatever the name or label. Those two values go only
        // into the attributes.
        textSymbol.setText(".");
        textSymbol.setSize(fontSize);
        textSymbol.setColor(fontColor);
        textSymbol.setHaloColor(haloColor);
        // Halo and outline widths are fixed at 1.0, and the halo width is recorded as haloSize, so
        // callers set only the colours and font size.
        textSymbol.setHaloWidth(1.0f);
        textSymbol.setOutlineColor(outLineColor);
        textSymbol.setOutlineWidth(1.0f);
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
        textSymbol.setOffsetX(0.0f);
        textSymbol.setOffsetY(0.0f);
        textSymbol.setAngle(0.0f);
        Graphic graphic = new Graphic(point, textSymbol);
        graphic.getAttributes().put("graphicType", "POINT");
        graphic.getAttributes().put("type", "MTEXT");
        graphic.getAttributes().put("id", id);
        graphic.getAttributes().put("name", name);
        graphic.getAttributes().put("label", label);
        graphic.getAttributes().put("pointColor", -65536);
        graphic.getAttributes().put("pointSize", 3);
        graphic.getAttributes().put("textSize", Float.valueOf(fontSize));
        graphic.getAttributes().put("textColor", Integer.valueOf(fontColor));
        graphic.getAttributes().put("angle", Float.valueOf(0.0f));
        graphic.getAttributes().put("haloSize", Float.valueOf(1.0f));
        graphic.getAttributes().put("haloColor", Integer.valueOf(haloColor));
        graphic.getAttributes().put("xOff", Float.valueOf(0.0f));
        graphic.getAttributes().put("yOff", Float.valueOf(0.0f));
        // fieldToJson holds the string "null", the same value the polyline builder uses as its
        // default.
        graphic.getAttributes().put("fieldToJson", "null");
        return graphic;
    }
}
