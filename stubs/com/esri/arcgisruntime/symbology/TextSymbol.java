// Stand-in for com.esri.arcgisruntime.symbology.TextSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

/** Text drawn at a point: font size (dp), colour, halo, outline and alignment. */
public class TextSymbol extends MarkerSymbol {
    public enum HorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT,
        JUSTIFY
    }

    public enum VerticalAlignment {
        TOP,
        MIDDLE,
        BASELINE,
        BOTTOM
    }

    public enum FontWeight {
        NORMAL,
        BOLD
    }

    public enum FontStyle {
        NORMAL,
        ITALIC,
        OBLIQUE
    }

    public enum FontDecoration {
        LINE_THROUGH,
        NONE,
        UNDERLINE
    }

    private String text = "";
    private int color = 0xFF000000;
    private float size = 8f;
    private int haloColor;
    private float haloWidth;
    private int outlineColor;
    private float outlineWidth;
    private int backgroundColor;
    private String fontFamily = "";
    private FontWeight fontWeight = FontWeight.NORMAL;
    private FontStyle fontStyle = FontStyle.NORMAL;
    private FontDecoration fontDecoration = FontDecoration.NONE;
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
    private VerticalAlignment verticalAlignment = VerticalAlignment.MIDDLE;

    public TextSymbol() {
    }

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
                      VerticalAlignment verticalAlignment) {
        this.size = size;
        this.text = text;
        this.color = color;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getHaloColor() {
        return haloColor;
    }

    public void setHaloColor(int haloColor) {
        this.haloColor = haloColor;
    }

    public float getHaloWidth() {
        return haloWidth;
    }

    public void setHaloWidth(float haloWidth) {
        this.haloWidth = haloWidth;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public FontWeight getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(FontWeight fontWeight) {
        this.fontWeight = fontWeight;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public FontDecoration getFontDecoration() {
        return fontDecoration;
    }

    public void setFontDecoration(FontDecoration fontDecoration) {
        this.fontDecoration = fontDecoration;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * The Esri symbol JSON format gives text symbols backgroundColor, borderLineColor and
     * borderLineSize, but this stub writes none of them. A background colour, outline colour or
     * outline width set on the symbol is therefore missing from what toJson returns.
     */
    @Override
    JSONObject toJsonObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", "esriTS");
        o.put("text", text);
        o.put("color", color(color));
        o.put("haloColor", color(haloColor));
        o.put("haloSize", haloWidth);
        o.put("horizontalAlignment", horizontalAlignment.name().toLowerCase(java.util.Locale.ROOT));
        o.put("verticalAlignment", verticalAlignment.name().toLowerCase(java.util.Locale.ROOT));
        putMarker(o);
        JSONObject font = new JSONObject();
        font.put("family", fontFamily);
        font.put("size", size);
        font.put("weight", fontWeight.name().toLowerCase(java.util.Locale.ROOT));
        font.put("style", fontStyle.name().toLowerCase(java.util.Locale.ROOT));
        font.put("decoration", fontDecoration.name().toLowerCase(java.util.Locale.ROOT).replace('_', '-'));
        o.put("font", font);
        return o;
    }
}
