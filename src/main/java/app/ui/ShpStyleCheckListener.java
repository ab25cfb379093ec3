/*
 * Saves the chosen shapefile style when a radio button in the group is checked. It writes the
 * integer held in that button's tag to MapConfig.settingPrefs under "setting_shpstyle".
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldetro.app.SettingShpStyle;

import app.geo.MapConfig;
import kotlin.jvm.internal.Intrinsics;

public final class ShpStyleCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final MapConfig settingInfo;

    public ShpStyleCheckListener(MapConfig mapConfig) {
        this.settingInfo = mapConfig;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int styleMarker = SettingShpStyle.styleMarker;
        // settingInfo is only null-checked here; the value is written through the static
        // settingPrefs.
        Intrinsics.checkNotNullParameter(this.settingInfo, "$appSettingInfo");
        // The checked button's tag holds the style number to store.
        RadioButton checkedButton = (RadioButton) radioGroup.findViewById(checkedId);
        String tag = checkedButton.getTag().toString();
        // The tag must be a decimal integer string; for example, tag "2" stores 2. A non-numeric
        // tag throws NumberFormatException, and a button with no tag throws at toString.
        int parseInt = Integer.parseInt(tag);
        // apply() queues the write to disk in the background and reports no success or failure.
        MapConfig.settingPrefs.edit().putInt("setting_shpstyle", parseInt).apply();
    }
}
