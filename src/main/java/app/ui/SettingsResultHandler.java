/*
 * Reacts to results from coordinate-system and directory pickers, and to colour picks, by writing
 * values to MapConfig.settingPrefs and refreshing labels on SettingsActivity. Result code 5
 * carries a coordinate choice: extra zbx 0 updates the GCS keys, and zbx 1 updates the PCS keys
 * and zwx. Result code 123 stores a directory path. onColorSelected stores the picked colour under
 * the label or halo key, chosen by mode.
 */
package app.ui;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.raldetro.app.SettingsActivity;

import app.geo.MapConfig;
import com.flask.colorpicker.OnColorSelectedListener;
import app.util.AttributeUtils;

public final class SettingsResultHandler implements ActivityResultCallback, OnColorSelectedListener {
    public final SettingsActivity activity;
    public final MapConfig appSetupInfo;

    /**
     * 1 sends picked colours to the halo setting; any other value sends them to the label setting.
     */
    public final int mode;

    public SettingsResultHandler(SettingsActivity settingsActivity, MapConfig mapConfig,int mode) {
        this.mode = mode;
        this.activity = settingsActivity;

        this.appSetupInfo = mapConfig;
    }

    /**
     * Fixes mode to 0, so colours from this handler go to the label setting.
     */
    public SettingsResultHandler(MapConfig mapConfig, SettingsActivity settingsActivity) {
        this.mode = 0;
        this.appSetupInfo = mapConfig;
        this.activity = settingsActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int i = 1;
        // Extra zbx 0 takes the GCS branch and zbx 1 the PCS branch; any other value, or no data,
        // does nothing.
        if (result.getResultCode() == 5) {
            Intent intent = result.getData();
            if (intent != null ? intent.getIntExtra("zbx", 0) == 0 : false) {
                // i drops to 0 only when the returned wkid differs from the stored one. With
                // gcsWkidId 4490 and wkid 4490 nothing is saved, while any other wkid is saved.
                if (intent == null || MapConfig.gcsWkidId != intent.getIntExtra("wkid", 4490)) {
                    i = 0;
                }

                if (i == 0) {
                    int intExtra = intent.getIntExtra("wkid", 4490);
                    MapConfig.settingPrefs.edit().putInt("GCS_WKID_ID", intExtra).apply();
                    String stringExtra = intent.getStringExtra("wkidname");
                    AttributeUtils.putString(MapConfig.getSettingPrefs(), "GCS_WKID_name", stringExtra);
                    TextView textView = this.activity.gcsNameText;
                    if (textView != null) {
                        textView.setText(intent.getStringExtra("wkidname"));
                    }
                    TextView textView2 = this.activity.projectNameText;
                    if (textView2 != null) {
                        // After a GCS change, the projection label shows a prompt to choose a
                        // projected coordinate system.
                        textView2.setText("请选择投影坐标系");
                    }

                }
            } else {
                Intent intent2 = result.getData();
                if (!(intent2 != null ? intent2.getIntExtra("zbx", 0) == 1 : false)) {
                    return;
                }
                SettingsActivity settingsActivity = this.activity;
                // Constructing MapConfig with 12 comes before reading MapConfig.gcsWkidName, so
                // the GCS label shows the value as it stands after that call.
                new MapConfig(settingsActivity, 12);
                TextView textView3 = settingsActivity.gcsNameText;
                if (textView3 != null) {
                    textView3.setText(MapConfig.gcsWkidName);
                }
                // Same change test against pcsWkidId, with 4527 as the default when wkid is
                // absent.
                if (intent == null || MapConfig.pcsWkidId != intent.getIntExtra("wkid", 4527)) {
                    i = 0;
                }
                if (i == 0) {
                    int intExtra2 = intent.getIntExtra("wkid", 4527);
                    MapConfig.settingPrefs.edit().putInt("PCS_WKID_ID", intExtra2).apply();
                    String stringExtra2 = intent.getStringExtra("wkidname");
                    AttributeUtils.putString(MapConfig.getSettingPrefs(), "PCS_WKID_name", stringExtra2);
                    // zwx defaults to 117; it is stored under setting_zyzwx and shown as plain
                    // digits.
                    int intExtra3 = intent.getIntExtra("zwx", 117);
                    MapConfig.settingPrefs.edit().putInt("setting_zyzwx", intExtra3).apply();
                    TextView textView4 = this.activity.projectNameText;
                    if (textView4 != null) {
                        textView4.setText(intent.getStringExtra("wkidname"));
                    }
                    TextView textView5 = this.activity.zyzwxText;
                    textView5.setText(String.valueOf(intent.getIntExtra("zwx", 117)));
                }

            }

        } else if (result.getResultCode() == 123) {
            // Result code 123 stores the returned Directory path; other result codes are ignored.
            Intent intent3 = result.getData();
            if (intent3 != null) {
                String stringExtra3 = intent3.getStringExtra("Directory");
                AttributeUtils.putString(MapConfig.getSettingPrefs(), "setting_filedir", stringExtra3);
                TextView textView6 = this.activity.operationalDirText;
                if (textView6 != null) {
                    // String.valueOf turns a null Directory into the text "null".
                    textView6.setText(String.valueOf(stringExtra3));
                }
            }
        }

    }

    @Override
    public void onColorSelected(int i) {
        // default is written first, but case 1 still matches for the halo colour; every other mode
        // sets the label colour.
        switch (mode){
            default:
                System.out.println("颜色值：" + i);
                ((LinearLayout) this.activity.colorView1.getValue()).setBackgroundColor(i);
                MapConfig.settingPrefs.edit().putInt("setting_GraphicLabelColor", i).apply();
                break;
            case 1:
                System.out.println("颜色值：" + i);
                ((LinearLayout) this.activity.colorView2.getValue()).setBackgroundColor(i);
                MapConfig.settingPrefs.edit().putInt("setting_GraphicHaloColor", i).apply();
                break;
        }

    }
}
