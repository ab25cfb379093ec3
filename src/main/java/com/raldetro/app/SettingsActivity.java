/*
 * Builds the settings screen. onCreate looks up views, fills them from static MapConfig fields,
 * then attaches click and checked-change listeners that share one MapConfig instance and one
 * activity-result launcher. Switch states are restored before their listeners are attached.
 * onRequestPermissionsResult handles only request code 1024: on a grant it records storage
 * permission and starts a background load, and on a denial it opens the app's system settings
 * page. onResume hides guide tips at guide step 0 and recomputes the external cache size, shown
 * with an M suffix.
 */
package com.raldetro.app;

import kotlin.LazyKt;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

import app.contract.StartActivityForResultContract;

import databinding.SettingsActivityBinding;

import app.geo.MapConfig;

import app.gis.ui.DrawMode;

import app.handler.Holder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import app.support.AppHelper;

import app.widget.TipMarker;

import app.ui.ActionClickListener;
import app.ui.AppInstanceProvider;
import app.ui.SettingsClickListener;
import app.ui.SettingsItemClickListener;
import app.ui.SettingsResultHandler;
import app.ui.SettingsViewLoader;
import app.ui.StoragePermissionClickListener;
import app.ui.ToggleSettingListener;



import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public final class SettingsActivity extends Holder {
    /** Read by the screen's listeners as a Kotlin companion constant; its value is not used. */
    public static int ZERO;
    /**
     * These plain view fields are assigned by findViewById in onCreate and stay null until then.
     */
    public TextView operationalDirText;
    public TextView zyzwxText;
    /**
     * Only permission results that carry this code are handled in onRequestPermissionsResult; all
     * others go to super only.
     */
    public final int requestCode = 1024;
    public LinearLayout fileSystemLayout;
    public TextView gcsNameText;
    public TextView projectNameText;
    /**
     * Created only when guideStep is below 0, otherwise it stays null. onResume checks for null
     * before using it.
     */
    public TipMarker tooltipPopup;
    /**
     * Each Lazy is resolved by SettingsViewLoader with its own code on first getValue. binding is
     * resolved first, inside setContentView.
     */
    public final Lazy binding = LazyKt.lazy(new SettingsViewLoader(this, 17));
    public final Lazy cacheSizeText = LazyKt.lazy(new SettingsViewLoader(this, 9));
    public final Lazy settingItem7View = LazyKt.lazy(new SettingsViewLoader(this, 15));
    public final Lazy tipLayout = LazyKt.lazy(new SettingsViewLoader(this, 6));
    public final Lazy settingItem6View = LazyKt.lazy(new SettingsViewLoader(this, 13));
    public final Lazy settingItem0View = LazyKt.lazy(new SettingsViewLoader(this, 10));
    public final Lazy currentItemText = LazyKt.lazy(new SettingsViewLoader(this, 1));
    public final Lazy tipText = LazyKt.lazy(new SettingsViewLoader(this, 7));
    public final Lazy listSettingView = LazyKt.lazy(new SettingsViewLoader(this, 2));
    public final Lazy valueTextView = LazyKt.lazy(new SettingsViewLoader(this, 5));
    public final Lazy colorView1 = LazyKt.lazy(new SettingsViewLoader(this, 4));
    public final Lazy colorView2 = LazyKt.lazy(new SettingsViewLoader(this, 3));
    public final Lazy tooltipAnchor = LazyKt.lazy(new SettingsViewLoader(this, 8));
    public final Lazy pathText = LazyKt.lazy(new SettingsViewLoader(this, 14));
    public final Lazy latLongSwitch = LazyKt.lazy(new SettingsViewLoader(this, 12));
    public final Lazy drawToolSwitch = LazyKt.lazy(new SettingsViewLoader(this, 11));
    public final Lazy locationSwitch = LazyKt.lazy(new SettingsViewLoader(this, 0));

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    public final boolean hasMediaImagePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0;
    }

    /**
     * True only when both read and write external storage are granted. If either one is missing,
     * the result is false.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public final TextView getTipTextView() {
        return (TextView) this.tipText.getValue();
    }

    public final SettingsActivityBinding getBinding() {
        return (SettingsActivityBinding) this.binding.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The whole body is wrapped so that checked JSONException from the JSON parsing below can
        // propagate unchanged through sneakyThrow.
        try {
            super.onCreate(savedInstanceState);
            setContentView(getBinding().root);
            List<List<String>> baseMapList = MapConfig.Companion.getBaseMapList();
            final MapConfig mapConfig = new MapConfig(this, 12);
            // Each of the keys name, description and icon must be present in backupMap, or
            // getString throws JSONException and onCreate fails. The resulting entry is appended
            // to baseMapList with the id "7".
            JSONObject kxkx = new JSONObject(MapConfig.backupMap);
            String name = kxkx.getString("name");
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
            String description = kxkx.getString("description");
            Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
            String icon = kxkx.getString("icon");
            Intrinsics.checkNotNullExpressionValue(icon, "getString(...)");
            baseMapList.add(CollectionsKt.listOf("7", name, description, icon));
            // Registered during onCreate, as AndroidX requires. Results go to
            // SettingsResultHandler with the shared MapConfig.
            ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new StartActivityForResultContract(), new SettingsResultHandler(mapConfig, this));
            Intrinsics.checkNotNullExpressionValue(resultLauncher, "registerForActivityResult(...)");
            this.zyzwxText = (TextView) findViewById(R.id.setting_zyzwx);
            this.operationalDirText = (TextView) findViewById(R.id.operationaldir);
            final SwitchCompat lpSwitch = (SwitchCompat) findViewById(R.id.setting_luopan);
            final SwitchCompat magnifierSwitch = (SwitchCompat) findViewById(R.id.setting_magnifier);
            LinearLayout linearDefaultShp = (LinearLayout) findViewById(R.id.setting_defaultshp);
            LinearLayout linearMarkPoint = (LinearLayout) findViewById(R.id.setting_markicon);
            this.fileSystemLayout = (LinearLayout) findViewById(R.id.setting_filesystem);
            final SwitchCompat sketchInfoSwitch = (SwitchCompat) findViewById(R.id.setting_Sketchinfo);
            LinearLayout linearAppAbout = (LinearLayout) findViewById(R.id.setting_appabout);
            LinearLayout linearClearCache = (LinearLayout) findViewById(R.id.setting_clearCache);
            LinearLayout linearGCS = (LinearLayout) findViewById(R.id.setting_gcs);
            LinearLayout linearProject = (LinearLayout) findViewById(R.id.setting_project);
            this.gcsNameText = (TextView) findViewById(R.id.gcs_nametext);
            this.projectNameText = (TextView) findViewById(R.id.project_nametext);
            // The result is discarded. The call only dereferences config, so it throws
            // NullPointerException if config is null.
            DidianMainApplication.config.getClass();
            // A negative guide step attaches a TipMarker to the tooltip anchor. Any other step
            // leaves tooltipPopup null.
            if (AppInstanceProvider.getApplication().guideStep < 0) {
                TipMarker view = new TipMarker(this);
                view.bind((TextView) this.tooltipAnchor.getValue());
                view.setMode(-1);
                this.tooltipPopup = view;
            }
            final TextView customDefault = (TextView) findViewById(R.id.setting_ctMoRenInfo);
            LinearLayout linearLayout = this.fileSystemLayout;
            Intrinsics.checkNotNull(linearLayout);
            // StoragePermissionClickListener is used with codes 0, 2 and 1 for the file-system,
            // GCS and default-shp rows. All three share the launcher registered above.
            linearLayout.setOnClickListener(new StoragePermissionClickListener(this, resultLauncher, 0));
            ((TextView) this.pathText.getValue()).setOnClickListener(new SettingsClickListener(this, mapConfig, 3));
            linearGCS.setOnClickListener(new StoragePermissionClickListener(this, resultLauncher, 2));
            ((LinearLayout) this.listSettingView.getValue()).setOnClickListener(new ActionClickListener(this, mapConfig, baseMapList, 8));
            linearProject.setOnClickListener(new ActionClickListener(this, mapConfig, resultLauncher, 9));
            linearAppAbout.setOnClickListener(new SettingsItemClickListener(this, 4));
            linearClearCache.setOnClickListener(new SettingsItemClickListener(this, 5));
            ((LinearLayout) this.settingItem6View.getValue()).setOnClickListener(new SettingsItemClickListener(this, 6));
            ((LinearLayout) this.settingItem7View.getValue()).setOnClickListener(new SettingsItemClickListener(this, 7));
            ((LinearLayout) this.settingItem0View.getValue()).setOnClickListener(new SettingsItemClickListener(this, 0));
            int bt;
            // Base map type 9 is shown using row 3 of baseMapList. Any other type is used directly
            // as the row index, so "2" shows row 2's name. Non-numeric text throws
            // NumberFormatException, and an index past the list throws IndexOutOfBoundsException.
            if (Integer.parseInt(MapConfig.defaultBaseMapType.toString()) == 9) {
                bt = 3;
            } else {
                bt = Integer.parseInt(MapConfig.defaultBaseMapType.toString());
            }
            ((TextView) this.currentItemText.getValue()).setText(baseMapList.get(bt).get(1));
            TextView textView0 = this.zyzwxText;
            Intrinsics.checkNotNull(textView0);
            textView0.setText(String.valueOf(MapConfig.settingZyzwx));
            // All switches are set before any checked-change listener is attached further down.
            // This keeps restoring saved values from firing ToggleSettingListener.
            Boolean luopan = MapConfig.compassEnabled;
            Intrinsics.checkNotNullExpressionValue(luopan, "getSetting_luopan(...)");
            lpSwitch.setChecked(luopan.booleanValue());
            SwitchCompat switchView = (SwitchCompat) this.locationSwitch.getValue();
            Boolean setting_location = MapConfig.locationSetting;
            Intrinsics.checkNotNullExpressionValue(setting_location, "getSetting_location(...)");
            switchView.setChecked(setting_location.booleanValue());
            SwitchCompat ll_switch = (SwitchCompat) this.latLongSwitch.getValue();
            Boolean setting_latlong = MapConfig.latLongEnabled;
            Intrinsics.checkNotNullExpressionValue(setting_latlong, "getSetting_latlong(...)");
            ll_switch.setChecked(setting_latlong.booleanValue());
            Boolean setting_magnifier = MapConfig.magnifierEnabled;
            Intrinsics.checkNotNullExpressionValue(setting_magnifier, "getSetting_magnifier(...)");
            magnifierSwitch.setChecked(setting_magnifier.booleanValue());
            // Outside DrawMode.NORMAL the draw-tool switch still shows the stored value but is
            // disabled, so the user cannot change it here.
            if (AppInstanceProvider.getApplication().mapType != DrawMode.NORMAL) {
                SwitchCompat draw_switch = (SwitchCompat) this.drawToolSwitch.getValue();
                Boolean drawTool = MapConfig.drawTool;
                Intrinsics.checkNotNullExpressionValue(drawTool, "getDrawTool(...)");
                draw_switch.setChecked(drawTool.booleanValue());
                ((SwitchCompat) this.drawToolSwitch.getValue()).setEnabled(false);
            } else {
                SwitchCompat draw_switch2 = (SwitchCompat) this.drawToolSwitch.getValue();
                Boolean drawTool2 = MapConfig.drawTool;
                Intrinsics.checkNotNullExpressionValue(drawTool2, "getDrawTool(...)");
                draw_switch2.setChecked(drawTool2.booleanValue());
            }
            Boolean setting_sketchinfo = MapConfig.sketchInfoSetting;
            Intrinsics.checkNotNullExpressionValue(setting_sketchinfo, "getSetting_sketchinfo(...)");
            sketchInfoSwitch.setChecked(setting_sketchinfo.booleanValue());
            ((TextView) this.valueTextView.getValue()).setText(String.valueOf(MapConfig.graphicLabelSize));
            ((LinearLayout) this.colorView1.getValue()).setBackgroundColor(MapConfig.graphicLabelColor);
            ((LinearLayout) this.colorView2.getValue()).setBackgroundColor(MapConfig.graphicHaloColor);
            customDefault.setText(MapConfig.customTypeInfo.toString());
            ((TextView) this.pathText.getValue()).setText(MapConfig.shpCharset);
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion > 29) {
                File externalFilesDir = getExternalFilesDir(null);
                String oldAppPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
            }
            // Unlike the GCS and project texts, a missing operational-dir view is skipped rather
            // than throwing.
            TextView textView = this.operationalDirText;
            if (textView != null) {
                textView.setText(MapConfig.fileDir.toString());
            }
            TextView textView2 = this.gcsNameText;
            Intrinsics.checkNotNull(textView2);
            textView2.setText(MapConfig.gcsWkidName);
            TextView textView4 = this.projectNameText;
            Intrinsics.checkNotNull(textView4);
            textView4.setText(MapConfig.pcsWkidName);
            // ToggleSettingListener codes 1 to 6 map to sketch info, draw tool, lat/long, compass,
            // magnifier and location, in that order.
            sketchInfoSwitch.setOnCheckedChangeListener(new ToggleSettingListener(mapConfig, 1));
            ((SwitchCompat) this.drawToolSwitch.getValue()).setOnCheckedChangeListener(new ToggleSettingListener(mapConfig, 2));
            ((SwitchCompat) this.latLongSwitch.getValue()).setOnCheckedChangeListener(new ToggleSettingListener(mapConfig, 3));
            lpSwitch.setOnCheckedChangeListener(new ToggleSettingListener(mapConfig, 4));
            magnifierSwitch.setOnCheckedChangeListener(new ToggleSettingListener(mapConfig, 5));
            ((SwitchCompat) this.locationSwitch.getValue()).setOnCheckedChangeListener(new ToggleSettingListener(mapConfig, 6));
            ((TextView) this.valueTextView.getValue()).setOnClickListener(new SettingsClickListener(this, mapConfig, 0));
            ((LinearLayout) this.colorView1.getValue()).setOnClickListener(new SettingsClickListener(this, mapConfig, 1));
            ((LinearLayout) this.colorView2.getValue()).setOnClickListener(new SettingsClickListener(this, mapConfig, 2));
            linearDefaultShp.setOnClickListener(new StoragePermissionClickListener(this, resultLauncher, 1));
            Intrinsics.checkNotNull(linearMarkPoint);
            linearMarkPoint.setOnClickListener(new SettingsItemClickListener(this, 1));
            // This ActionClickListener constructor takes the TextView itself, so the listener can
            // act on the view it was clicked from.
            customDefault.setOnClickListener(new ActionClickListener(this, customDefault, mapConfig));
            TextView textView3 = this.zyzwxText;
            Intrinsics.checkNotNull(textView3);
            textView3.setOnClickListener(new SettingsItemClickListener(this, 2));
            // checkNotNullExpressionValue throws NullPointerException if the back button is absent
            // from the layout.
            View view2 = findViewById(R.id.setting_But_back);
            Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
            ((ImageButton) view2).setOnClickListener(new SettingsItemClickListener(this, 3));
        } catch (Throwable thrown) {
            // Rethrows whatever failed in onCreate, including checked JSONException, as the
            // original throwable.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // super runs first, for every request code, before this class filters for its own code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // Only the first result is checked. An empty array, which Android delivers when the
            // request is cancelled, falls into the denial branch.
            if ((!(grantResults.length == 0)) && grantResults[0] == 0) {
                new MapConfig(this, 12);
                // Records the grant in MapConfig before the background load below starts.
                MapConfig.setStoragePermission(Boolean.TRUE);
                Toast.makeText(this, "已获取权限,请操作", 1).show();
                // Code 16 runs on a Thread, off the main thread.
                SettingsViewLoader loadAssets = new SettingsViewLoader(this, 16);
                new Thread(loadAssets::invoke).start();
                if (!MapConfig.storagePermission) {
                    MapConfig.setStoragePermission(Boolean.TRUE);
                }
            } else {
                // A denial shows a long toast, then opens the system app-details page for this
                // package so the user can grant the permission there.
                Toast.makeText(this, "读取文件权限被你拒绝,请打开权限", 1).show();
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
            }
            // Runs after either branch and hides the tip layout and clears its text.
            requestPermissionTips("", false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Dereferences config only so that a null config fails here; the result is unused.
        DidianMainApplication.config.getClass();
        // At guideStep 0, every TipMarker among the siblings of the tooltip's target view is
        // hidden. A null popup or target, or a parent that is not a ViewGroup, skips the search.
        if (AppInstanceProvider.getApplication().guideStep == 0) {
            TipMarker tooltipPopup = this.tooltipPopup;
            View targetView;
            ViewParent view = (tooltipPopup == null || (targetView = tooltipPopup.getTargetView()) == null) ? null : targetView.getParent();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View view2 = ((ViewGroup) view).getChildAt(i);
                    if (view2 instanceof TipMarker) {
                        view2.setVisibility(8);
                    }
                }
            }
        }
        // The cache size is recomputed on every resume, so the figure is current each time the
        // screen returns.
        File cacheDir = getExternalCacheDir();
        String mFilePath = cacheDir != null ? cacheDir.getAbsolutePath() : null;
        int textLength = AppHelper.NONE;
        File file = new File(mFilePath);
        long size = 0;
        // Any exception while sizing is logged and leaves size at 0, which displays as "0M".
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    size = AppHelper.getDirectorySize(file);
                } else {
                    size = AppHelper.getFileSize(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("j", "获取文件大小失败!");
        }
        long textLength2 = (long) size;
        double data = textLength2;
        // Converts bytes to megabytes using 1024 × 1024. For example, 1572864 bytes gives 1.5.
        double temp = data / (1024 * 1024);
        // Formatting with "#.00" rounds to two decimals: 1.5 becomes "1.50", and 0 becomes ".00".
        // Double.parseDouble accepts ".00" as 0.0.
        DecimalFormat df = new DecimalFormat("#.00");
        String str = df.format(temp);
        double _temp = Double.parseDouble(str);
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Reformatting with "0.##" under HALF_UP drops trailing zeros. So 1.50 shows as "1.5", 0.0
        // as "0", and 2.25 stays "2.25".
        String _finaly = decimalFormat.format(_temp);
        Intrinsics.checkNotNullExpressionValue(_finaly, "format(...)");
        ((TextView) this.cacheSizeText.getValue()).setText(_finaly + "M");
    }

    /**
     * Shows the tip layout when isShow is true and removes it from layout with GONE otherwise.
     */
    public final void requestPermissionTips(String str, boolean isShow) {
        if (isShow) {
            ((LinearLayout) this.tipLayout.getValue()).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) this.tipLayout.getValue()).setVisibility(View.GONE);
        }
        // The text is set in both cases, so hiding the tip with "" also clears any old message.
        getTipTextView().setText(str);
    }

    // Rethrows checked exceptions (e.g. JSONException) unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged and the declared
        // return value is never produced.
        throw (T) thrown;
    }
}
