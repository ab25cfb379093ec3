// Stand-in for com.esri.arcgisruntime.symbology.SimpleMarkerSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

/** A point drawn as a simple shape of one colour and size (dp). */
public class SimpleMarkerSymbol extends MarkerSymbol {
    public enum Style {
        CIRCLE,
        CROSS,
        DIAMOND,
        SQUARE,
        TRIANGLE,
        X
    }

    private Style style;
    private int color;
    private float size;
    private SimpleLineSymbol outline;

    public SimpleMarkerSymbol() {
        this(Style.CIRCLE, 0xFFD3D3D3, 8f);
    }

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.style = style;
        this.color = color;
        this.size = size;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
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

    public SimpleLineSymbol getOutline() {
        return outline;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }

    @Override
    JSONObject toJsonObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", "esriSMS");
        o.put("style", styleName("esriSMS", style));
        o.put("color", color(color));
        o.put("size", size);
        putMarker(o);
        if (outline != null) {
            o.put("outline", outline.toJsonObject());
        }
        return o;
    }
}
