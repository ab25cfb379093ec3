/*
 * Opens the ShpStyle screen for one of twelve style slots when its button is clicked. The index
 * given at construction picks a geometry type and slot number. The current style values for that
 * slot are read from the shared style JSON in MapConfig and go into the intent with the type, a
 * code and the slot as "mapkey". The intent is launched through the caller's
 * ActivityResultLauncher, so the edited style comes back to whatever callback was registered with
 * that launcher.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.geo.MapConfig;

import com.raldetro.app.SettingShpStyle;
import com.raldetro.app.ShpStyle;

public final class ShpStyleClickListener implements View.OnClickListener {
    /**
     * Selects the switch case: 0 to 10 map to fixed slots, and any other value, negatives
     * included, falls to the default lineout slot 0.
     */
    public final int index;
    public final SettingShpStyle settings;
    public final MapConfig appSettings;

    /**
     * Every case launches through this one launcher, so results for all slots arrive at the same
     * callback; only the extras differ between slots.
     */
    public final ActivityResultLauncher requestDataLauncher;

    public ShpStyleClickListener(SettingShpStyle settings,
                                 MapConfig appSettings,
                                 ActivityResultLauncher launcher,
                                 int index) {
        this.index = index;
        this.settings = settings;
        this.appSettings = appSettings;
        this.requestDataLauncher = launcher;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int code;

        // The code extra follows one pattern across cases: a leading digit per type (8 lineout, 9
        // polygon, 6 point, 7 polyline), alone for slot 0, with a second digit of 2 for slot 1 and
        // 3 for slot 2; e.g. point slot 2 gives 63.
        switch (index) {
            case 0:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                // Read on each click rather than cached, so the values shown reflect the style
                // JSON as it stands when the button is pressed.
                String json0 = MapConfig.shpStyleJson;
                // jl_get and jl_get_size take a type key, a slot number and the JSON; here that is
                // lineout slot 1.
                intent.putExtra("color", SettingShpStyle.jl_get("lineout", 1, json0));
                intent.putExtra("size", SettingShpStyle.jl_get_size("lineout", 1, json0));
                intent.putExtra("type", "LINEOUT");
                intent.putExtra("code", 82);
                // "mapkey" always equals the slot number passed to jl_get and jl_get_size in the
                // same branch. Change both together.
                intent.putExtra("mapkey", 1);

                // launch hands the intent to the launcher registered by the caller; any result
                // comes back later to its callback, not to this method.
                requestDataLauncher.launch(intent);
                break;

            // Lineout slot 2 differs from case 0 only in the slot passed to the lookups, the code
            // 83 and mapkey 2.
            case 1:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json1 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("lineout", 2, json1));
                intent.putExtra("size", SettingShpStyle.jl_get_size("lineout", 2, json1));
                intent.putExtra("type", "LINEOUT");
                intent.putExtra("code", 83);
                intent.putExtra("mapkey", 2);

                requestDataLauncher.launch(intent);
                break;
            // Polygon cases send colour only and no "size" extra, so ShpStyle gets no size for
            // these three slots.
            case 2:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json2 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("polygon", 0, json2));
                intent.putExtra("type", "POLYGON");
                intent.putExtra("code", 9);
                // Polygon slot 0 uses code 9 and mapkey 0, the same slot it reads with jl_get.
                intent.putExtra("mapkey", 0);
                requestDataLauncher.launch(intent);
                break;
            case 3:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json3 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("polygon", 1, json3));
                intent.putExtra("type", "POLYGON");
                intent.putExtra("code", 92);
                intent.putExtra("mapkey", 1);
                requestDataLauncher.launch(intent);
                break;

            case 4:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json4 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("polygon", 2, json4));
                intent.putExtra("type", "POLYGON");
                intent.putExtra("code", 93);
                intent.putExtra("mapkey", 2);
                requestDataLauncher.launch(intent);
                break;
            // Point cases put "mapkey" before "type"; the order does not matter, since Intent
            // extras are keyed by name.
            case 5:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json5 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("point", 0, json5));
                intent.putExtra("size", SettingShpStyle.jl_get_size("point", 0, json5));
                intent.putExtra("mapkey", 0);
                intent.putExtra("type", "POINT");
                intent.putExtra("code", 6);
                requestDataLauncher.launch(intent);
                break;
            case 6:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json6 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("point", 1, json6));
                intent.putExtra("size", SettingShpStyle.jl_get_size("point", 1, json6));
                intent.putExtra("mapkey", 1);
                intent.putExtra("type", "POINT");
                intent.putExtra("code", 62);
                requestDataLauncher.launch(intent);
                break;
            case 7:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json7 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("point", 2, json7));
                intent.putExtra("size", SettingShpStyle.jl_get_size("point", 2, json7));
                intent.putExtra("mapkey", 2);
                intent.putExtra("type", "POINT");
                intent.putExtra("code", 63);
                requestDataLauncher.launch(intent);
                break;
            // Polyline cases mirror the point cases, with slots 0, 1 and 2 and codes 7, 72 and 73.
            case 8:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json8 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("polyline", 0, json8));
                intent.putExtra("size", SettingShpStyle.jl_get_size("polyline", 0, json8));
                intent.putExtra("mapkey", 0);
                intent.putExtra("type", "POLYLINE");
                intent.putExtra("code", 7);
                requestDataLauncher.launch(intent);
                break;
            case 9:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json9 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("polyline", 1, json9));
                intent.putExtra("size", SettingShpStyle.jl_get_size("polyline", 1, json9));
                intent.putExtra("mapkey", 1);
                intent.putExtra("type", "POLYLINE");
                intent.putExtra("code", 72);
                requestDataLauncher.launch(intent);
                break;
            case 10:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json10 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("polyline", 2, json10));
                intent.putExtra("size", SettingShpStyle.jl_get_size("polyline", 2, json10));
                intent.putExtra("mapkey", 2);
                intent.putExtra("type", "POLYLINE");
                intent.putExtra("code", 73);
                requestDataLauncher.launch(intent);
                break;
            // Reached for any index outside 0 to 10; it is the only case for lineout slot 0, with
            // code 8.
            default:
                code = SettingShpStyle.ZERO;
                intent = new Intent(settings, ShpStyle.class);
                String json11 = MapConfig.shpStyleJson;
                intent.putExtra("color", SettingShpStyle.jl_get("lineout", 0, json11));
                intent.putExtra("size", SettingShpStyle.jl_get_size("lineout", 0, json11));
                intent.putExtra("type", "LINEOUT");
                intent.putExtra("code", 8);
                intent.putExtra("mapkey", 0);
                requestDataLauncher.launch(intent);
                break;
        }
    }

}
