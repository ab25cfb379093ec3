/*
 * Saves a style choice when its button is clicked. The chosen colour and size go back to the
 * calling activity in a result intent. For the four known shape types, they are also written into
 * a fresh copy of the stored style JSON, under mapKey and the shape's own key, and that copy is
 * saved to settings as "setting_shpstylejson". The activity is then finished. The copy is parsed
 * from MapConfig.shpStyleJson's text, so this code changes only the stored preference, not the
 * in-memory object.
 */
package app.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.geo.MapConfig
import app.util.AttributeUtils
import com.raldetro.app.ShpStyle
import org.json.JSONObject

class ShpStyleSaveListener(
    val colorView: ImageView,
    val sizeView: TextView,
    val shapeType: String?,
    val setupInfo: MapConfig,
    val mapKey: String,
    val hostActivity: ShpStyle,
    val resultCode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent()
        // The view's background must be a ColorDrawable, or the cast throws.
        intent.putExtra("color", (colorView.background as ColorDrawable).color)
        // A size text that is not a number throws NumberFormatException here, before anything is
        // saved or returned.
        intent.putExtra("size", sizeView.text.toString().toFloat())
        // A null or unknown shape type skips the JSON step, but the result is still set and the
        // activity still finishes.
        if (shapeType != null) {
            when(shapeType) {
                "POINT" -> {
                    // Parsing the text gives a new JSONObject, so the puts below do not touch
                    // MapConfig.shpStyleJson itself.
                    val shpStyleJson = if (MapConfig.shpStyleJson != null) {
                        JSONObject(MapConfig.shpStyleJson.toString())
                    } else {
                        null
                    }
                    val styleJson = if (shpStyleJson != null) {
                        // org.json's getJSONObject throws JSONException when mapKey, or the nested
                        // "point" object, is missing.
                        shpStyleJson.getJSONObject(mapKey)
                    } else {
                        null
                    }
                    val stylePointJson = if (styleJson != null) {
                        styleJson.getJSONObject("point")
                    } else {
                        null
                    }
                    stylePointJson?.put("color", (colorView.background as ColorDrawable).color)
                    // The JSON keeps the size as text, for example "3.5", while the intent carries
                    // it as the float 3.5.
                    stylePointJson?.put("size", sizeView.text.toString())
                    shpStyleJson?.put(mapKey, styleJson)
                    val settingStr = shpStyleJson.toString()
                    AttributeUtils.putString(MapConfig.settingPrefs, "setting_shpstylejson", settingStr)
                }

                "POLYGON" -> {
                    // Polygons store only the colour; their size is not written to the JSON,
                    // though the intent still carries it.
                    val shpStyleJson = if (MapConfig.shpStyleJson != null) {
                        JSONObject(MapConfig.shpStyleJson.toString())
                    } else {
                        null
                    }
                    val styleJson = if (shpStyleJson != null) {
                        shpStyleJson.getJSONObject(mapKey)
                    } else {
                        null
                    }
                    val stylePointJson = if (styleJson != null) {
                        styleJson.getJSONObject("polygon")
                    } else {
                        null
                    }
                    stylePointJson?.put("color", (colorView.background as ColorDrawable).color)
                    shpStyleJson?.put(mapKey, styleJson)
                    val settingStr = shpStyleJson.toString()
                    AttributeUtils.putString(MapConfig.settingPrefs, "setting_shpstylejson", settingStr)
                }

                "LINEOUT" -> {
                    // Same as the point branch, but under the "lineout" key.
                    val shpStyleJson = if (MapConfig.shpStyleJson != null) {
                        JSONObject(MapConfig.shpStyleJson.toString())
                    } else {
                        null
                    }
                    val styleJson = if (shpStyleJson != null) {
                        shpStyleJson.getJSONObject(mapKey)
                    } else {
                        null
                    }
                    val stylePointJson = if (styleJson != null) {
                        styleJson.getJSONObject("lineout")
                    } else {
                        null
                    }
                    stylePointJson?.put("color", (colorView.background as ColorDrawable).color)
                    stylePointJson?.put("size", sizeView.text.toString())
                    shpStyleJson?.put(mapKey, styleJson)
                    val settingStr = shpStyleJson.toString()
                    AttributeUtils.putString(MapConfig.settingPrefs, "setting_shpstylejson", settingStr)
                }

                "POLYLINE" -> {
                    // Same as the point branch, but under the "polyline" key.
                    val shpStyleJson = if (MapConfig.shpStyleJson != null) {
                        JSONObject(MapConfig.shpStyleJson.toString())
                    } else {
                        null
                    }
                    val styleJson = if (shpStyleJson != null) {
                        shpStyleJson.getJSONObject(mapKey)
                    } else {
                        null
                    }
                    val stylePointJson = if (styleJson != null) {
                        styleJson.getJSONObject("polyline")
                    } else {
                        null
                    }
                    stylePointJson?.put("color", (colorView.background as ColorDrawable).color)
                    stylePointJson?.put("size", sizeView.text.toString())
                    shpStyleJson?.put(mapKey, styleJson)
                    val settingStr = shpStyleJson.toString()
                    AttributeUtils.putString(MapConfig.settingPrefs, "setting_shpstylejson", settingStr)
                }
            }
        }

        // The caller receives the result code given to the constructor together with the intent,
        // and finish closes the style screen.
        hostActivity.setResult(resultCode, intent)
        hostActivity.finish()
    }
}
