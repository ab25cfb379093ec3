/*
 * Click handler for the watermark screen whose action is chosen by which constructor is used: the
 * two constructors take the same arguments in swapped order and set mode 0 or 1. Mode 0 saves the
 * current watermark settings to SharedPreferences, returns the saved image file with result code
 * 888 and closes the activity. Mode 1 checks the onoff preference: when it is false it unchecks
 * the watermark box and opens a bottom sheet, otherwise it shows the spinner, clears Glide's
 * memory cache and saves the watermarked image.
 */
package app.gis.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.ClickDispatcher;
import com.raldetro.app.R;
import com.raldetro.app.gis_tools.WatermarkImage;

import java.io.File;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bumptech.glide.Glide;

public final class WatermarkClickListener implements View.OnClickListener {
    public final int mode;

    public final WatermarkImage activity;
    public final SharedPreferences prefs;

    /**
     * Preferences first selects mode 0, the save-and-return action.
     */
    public WatermarkClickListener(final SharedPreferences prefs, final WatermarkImage activity) {
        this.mode = 0;
        this.activity = activity;
        this.prefs = prefs;
    }

    /**
     * Activity first selects mode 1, the check-and-render action.
     */
    public WatermarkClickListener(final WatermarkImage activity, final SharedPreferences prefs) {
        this.mode = 1;
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final WatermarkImage activity = this.activity;
        final SharedPreferences prefs = this.prefs;
        switch (mode) {
            case 0: {
                final int zeroIndex = WatermarkImage.ZERO_INDEX;
                final SharedPreferences.Editor edit = prefs.edit();
                // Each putString or putInt returns the same editor, so the chained calls collect
                // all six values for one write.
                SharedPreferences.Editor editor = edit.putString("imageMarkTitle", activity.titleText);
                editor = editor.putInt("imageTitleSize", activity.titleSize);
                editor = editor.putInt("imageTitleColor", activity.titleColor);
                editor = editor.putInt("imageContentColor", activity.contentColor);
                editor = editor.putInt("imageColor", activity.imageColor);
                editor = editor.putInt("imageLayout", activity.layoutMode);
                // apply() commits in memory at once and writes to disk in the background, so
                // finishing right after does not lose the values.
                editor.apply();
                final Intent intent = new Intent();
                // The caller gets the file through the bitMapFile extra together with result code
                // 888.
                intent.putExtra("bitMapFile", activity.savedFile);
                activity.setResult(888, intent);
                activity.finish();
                return;
            }
            default: {
                final int zeroIndex = WatermarkImage.ZERO_INDEX;
                // A missing onoff entry counts as true, so a fresh install goes straight to
                // rendering.
                activity.watermarkEnabled = prefs.getBoolean("onoff",true);
                if (!activity.watermarkEnabled) {
                    // The checkbox is cleared before the sheet is shown, so the UI does not show
                    // the watermark as enabled.
                    activity.watermarkCheckBox.setChecked(false);
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
                    final View inflate = LayoutInflater.from(activity).inflate(R.layout.weixing_login_style, null, false);
                    ((LinearLayout)inflate.findViewById(R.id.weiXin_login)).setOnClickListener(new ClickDispatcher(16, activity, bottomSheetDialog));
                    bottomSheetDialog.setContentView(inflate);
                    bottomSheetDialog.show();
                    return;
                }
                WatermarkImage.showSpinner(activity, true, 3);
                // Clearing the memory cache keeps Glide from reusing a bitmap decoded before the
                // image changed; this must run on the main thread, as it does inside onClick.
                Glide.get(activity).clearMemory();
                final File cachedFile = activity.cachedFile;
                // With no cached file the spinner has already been shown, but nothing is saved.
                if (cachedFile == null) {
                    return;
                }
                activity.saveWatermarkedImage(cachedFile);
                return;
            }
        }
    }
}
