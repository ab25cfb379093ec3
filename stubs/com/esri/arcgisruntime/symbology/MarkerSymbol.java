// Stand-in for com.esri.arcgisruntime.symbology.MarkerSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of the point symbols: rotation angle (degrees) and offsets (dp). */
public abstract class MarkerSymbol extends Symbol {
    private float angle;
    private float offsetX;
    private float offsetY;

    MarkerSymbol() {
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    void putMarker(JSONObject o) throws JSONException {
        o.put("angle", angle);
        o.put("xoffset", offsetX);
        o.put("yoffset", offsetY);
    }
}
