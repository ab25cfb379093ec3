/*
 * Handles clicks on the settings screen, one instance per row, with the action index fixed at
 * construction deciding what a click does. Most actions start another activity of the app; action
 * 2 shows an information dialog, 3 finishes the settings screen, 6 opens the system app-details
 * page, and 5 opens CacheManagement only when storage or media permission is already held. Any
 * index outside 0 to 6 starts SettingShpStyle.
 */
package app.ui;

import androidx.core.app.ActivityCompat;
import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.geo.MapConfig;
import app.gis.ui.CancelClickListener;

import com.raldetro.app.AboutDidian;
import com.raldetro.app.CacheManagement;
import com.raldetro.app.SetingMark;
import com.raldetro.app.SettingGraphicStyle;
import com.raldetro.app.SettingShpStyle;
import com.raldetro.app.SettingsActivity;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Values 0 to 6 have their own case; every other value, negatives included, falls to the
     * default case.
     */
    public final int action;

    public SettingsItemClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, SettingGraphicStyle.class));
                break;
            }
            case 1: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, SetingMark.class));
                break;
            }
            case 2: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The dialog only informs: its positive button gets a CancelClickListener and
                // setCancelable(true) lets the user also dismiss it by cancelling.
                AlertDialog.Builder builder = (new AlertDialog.Builder(activity))
                        .setTitle("提示")
                        .setMessage("请在投影坐标系设置中选择")
                        .setCancelable(true)
                        .setPositiveButton("确定", new CancelClickListener(20));
                builder.create();
                builder.show();
                break;
            }
            case 3: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            }
            case 4: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, AboutDidian.class));
                break;
            }
            case 5: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                new MapConfig(activity, 12);
                // The request depends on the API level: 33 and above check hasMediaImagePermission
                // and ask for READ_MEDIA_IMAGES with WRITE_EXTERNAL_STORAGE, while 30 to 32 and
                // older levels both check hasStoragePermission and ask for READ and
                // WRITE_EXTERNAL_STORAGE. The explanatory tip is shown only while
                // MapConfig.storagePermission is false.
                int sdkInt = Build.VERSION.SDK_INT;
                int requestCode = activity.requestCode;
                if (sdkInt >= 33) {
                    if (!activity.hasMediaImagePermission()) {
                        if (!MapConfig.storagePermission) {
                            activity.requestPermissionTips("      该权限让用户清除缓存的文件。", true);
                        }

                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                    }
                } else if (sdkInt >= 30) {
                    if (!activity.hasStoragePermission()) {
                        if (!MapConfig.storagePermission) {
                            activity.requestPermissionTips("      该权限让用户清除缓存的文件。", true);
                        }

                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                    }
                } else if (!activity.hasStoragePermission()) {
                    if (!MapConfig.storagePermission) {
                        activity.requestPermissionTips("      该权限让用户清除缓存的文件。", true);
                    }

                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                }

                // ActivityCompat.requestPermissions returns before the user answers, so this check
                // sees only permissions held at click time; on a click without them the cache
                // screen does not open from this click.
                if (activity.hasStoragePermission() || activity.hasMediaImagePermission()) {
                    activity.startActivity(new Intent(activity, CacheManagement.class));
                }
                break;
            }
            case 6: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI built from this app's package name points the system settings
                // page at this app's details.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            }
            default: {
                int zero = SettingsActivity.ZERO;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, SettingShpStyle.class));
            }
        }

    }
}
