// Stand-in for com.esri.arcgisruntime.symbology.SimpleFillSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

/** An area filled in one colour and pattern, with an outline. */
public class SimpleFillSymbol extends FillSymbol {
    public enum Style {
        BACKWARD_DIAGONAL,
        CROSS,
        DIAGONAL_CROSS,
        FORWARD_DIAGONAL,
        HORIZONTAL,
        NULL,
        SOLID,
        VERTICAL
    }

    private Style style;

    public SimpleFillSymbol() {
        this(Style.SOLID, 0xFF000000, null);
    }

    public SimpleFillSymbol(Style style, int color, LineSymbol outline) {
        super(color, outline);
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
        o.put("type", "esriSFS");
        o.put("style", styleName("esriSFS", style));
        o.put("color", color(getColor()));
        if (getOutline() != null) {
            o.put("outline", getOutline().toJsonObject());
        }
        return o;
    }
}
