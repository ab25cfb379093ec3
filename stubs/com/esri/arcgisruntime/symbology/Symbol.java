// Stand-in for com.esri.arcgisruntime.symbology.Symbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import android.graphics.Color;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Base of the symbols; toJson writes the Esri symbol JSON (colours as [r, g, b, a]). */
public abstract class Symbol {
    Symbol() {
    }

    public String toJson() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    abstract JSONObject toJsonObject() throws JSONException;

    static JSONArray color(int argb) {
        JSONArray a = new JSONArray();
        a.put(Color.red(argb));
        a.put(Color.green(argb));
        a.put(Color.blue(argb));
        a.put(Color.alpha(argb));
        return a;
    }

    /** "esriSLS" + "DashDot" style names from constants such as DASH_DOT. */
    static String styleName(String prefix, Enum<?> style) {
        StringBuilder sb = new StringBuilder(prefix);
        for (String word : style.name().split("_")) {
            sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
        }
        return sb.toString();
    }
}
