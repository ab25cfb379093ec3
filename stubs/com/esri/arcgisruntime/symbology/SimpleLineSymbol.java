// Stand-in for com.esri.arcgisruntime.symbology.SimpleLineSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

/** A line drawn in one colour, width and dash style. */
public class SimpleLineSymbol extends LineSymbol {
    public enum Style {
        DASH,
        DASH_DOT,
        DASH_DOT_DOT,
        DOT,
        NULL,
        SOLID,
        LONG_DASH,
        LONG_DASH_DOT,
        SHORT_DASH,
        SHORT_DASH_DOT,
        SHORT_DASH_DOT_DOT,
        SHORT_DOT
    }

    private Style style;

    public SimpleLineSymbol() {
        this(Style.SOLID, 0xFF000000, 1f);
    }

    public SimpleLineSymbol(Style style, int color, float width) {
        super(color, width);
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    JSONObject toJsonObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", "esriSLS");
        o.put("style", styleName("esriSLS", style));
        o.put("color", color(getColor()));
        o.put("width", getWidth());
        return o;
    }
}
