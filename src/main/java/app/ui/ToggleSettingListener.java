/*
 * Saves the state of a settings switch as a boolean in the shared preferences held in
 * MapConfig.settingPrefs, using a key chosen by `kind`. Kinds 0 to 5 map to clearChatHistory,
 * setting_sketchinfo, drawTool, setting_latlong, setting_luopan and setting_magnifier; any other
 * value writes setting_location. The MapConfig instance passed in is only null-checked; the write
 * goes through the static preferences. Each change uses apply(), so the new value is visible in
 * memory at once and is written to disk in the background.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleSettingListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final app.geo.MapConfig appSetupInfo;

    public ToggleSettingListener(app.geo.MapConfig mapConfig, int kind) {
        this.kind = kind;
        // Must be non-null: every branch checks it and throws before writing.
        this.appSetupInfo = mapConfig;
    }

    // Each kind stores the switch state under its own preference key
    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        app.geo.MapConfig mapConfig = this.appSetupInfo;
        switch (kind) {
            case 0: {
                int initialValue = com.raldetro.app.MainActivity.initialValue;
                // Kinds 0 and 1 check only the config, so they accept a null button; kinds 2 and
                // above also check the button and throw on null.
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                java.lang.Boolean checked = java.lang.Boolean.valueOf(isChecked);
                // edit() starts a fresh editor on each change, so only this one key is written per
                // callback.
                app.geo.MapConfig.settingPrefs.edit().putBoolean("clearChatHistory", checked.booleanValue()).apply();
                break;
            }
            case 1: {
                int zero = com.raldetro.app.SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                java.lang.Boolean checked = java.lang.Boolean.valueOf(isChecked);
                app.geo.MapConfig.settingPrefs.edit().putBoolean("setting_sketchinfo", checked.booleanValue()).apply();
                break;
            }
            case 2: {
                int zero = com.raldetro.app.SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                java.lang.Boolean checked = java.lang.Boolean.valueOf(isChecked);
                app.geo.MapConfig.settingPrefs.edit().putBoolean("drawTool", checked.booleanValue()).apply();
                break;
            }
            case 3: {
                int zero = com.raldetro.app.SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                java.lang.Boolean checked = java.lang.Boolean.valueOf(isChecked);
                app.geo.MapConfig.settingPrefs.edit().putBoolean("setting_latlong", checked.booleanValue()).apply();
                break;
            }
            case 4: {
                int zero = com.raldetro.app.SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                java.lang.Boolean checked = java.lang.Boolean.valueOf(isChecked);
                app.geo.MapConfig.settingPrefs.edit().putBoolean("setting_luopan", checked.booleanValue()).apply();
                break;
            }
            case 5: {
                int zero = com.raldetro.app.SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                java.lang.Boolean checked = java.lang.Boolean.valueOf(isChecked);
                app.geo.MapConfig.settingPrefs.edit().putBoolean("setting_magnifier", checked.booleanValue()).apply();
                break;
            }
            // Every kind outside 0 to 5, including negatives, falls here.
            default: {
                int zero = com.raldetro.app.SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(mapConfig, "$appSetupInfo");
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                boolean checked = java.lang.Boolean.valueOf(isChecked).booleanValue();
                app.geo.MapConfig.settingPrefs.edit().putBoolean("setting_location", checked).apply();
                break;
            }
        }
    }
}
