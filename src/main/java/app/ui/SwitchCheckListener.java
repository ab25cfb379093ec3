/*
 * One listener serves two kinds of switch, chosen by index, and casts target and argument to
 * match. Index 0 copies the check state into a shared boolean reference and saves it as the
 * mqttSoundSwitch preference. Any other index toggles a photo viewer between details of a given
 * file and its stored photo info, showing the matching file.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.DidianPhotoView;

import java.io.File;

import databinding.ActivityDidianPhotoViewBinding;
import app.geo.MapConfig;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * At 0, target is a BooleanRef and argument a MapConfig; at any other value, target is a
     * DidianPhotoView and argument a File.
     */
    public final int index;
    public final Object target;
    public final Object argument;

    public SwitchCheckListener(int index, Object target, Object argument) {
        this.index = index;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int index = this.index;
        Object localObject = argument;
        Object target = this.target;
        switch (index) {
            case 0:
                Ref.BooleanRef soundSwitch = (Ref.BooleanRef) target;
                final MapConfig appSetupInfo = (MapConfig) localObject;
                int requestCode = MainActivity.requestCode;
                Intrinsics.checkNotNullParameter(soundSwitch, "$soundSwitch");
                Intrinsics.checkNotNullParameter(appSetupInfo, "$appSetupInfo");
                // The in-memory flag is set first, so readers of the reference see the change
                // before the preference write, which apply performs asynchronously.
                soundSwitch.element = isChecked;

                SharedPreferences sp = MapConfig.settingPrefs;
                sp.edit().putBoolean("mqttSoundSwitch", isChecked).apply();
                break;
            default:
                DidianPhotoView localDidianPhotoView = (DidianPhotoView) target;
                File localFile = (File) localObject;
                int viewMode = DidianPhotoView.viewMode;
                Intrinsics.checkNotNullParameter(localDidianPhotoView, "this$0");
                Intrinsics.checkNotNullParameter(localFile, "$url");
                // Checked: the info text shows getFileInfo for the given file, and that same file
                // is displayed.
                if (isChecked) {
                    ActivityDidianPhotoViewBinding binding = localDidianPhotoView.myphotoxml;
                    if (binding != null) {
                        ((TextView) binding.infoText).setText(DidianPhotoView.getFileInfo(localFile));
                    } else {
                        // Throws because myphotoxml was never initialized; throw null is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                        throw null;
                    }
                } else {
                    // Unchecked: the info text goes back to photoInfo, and the display switches to
                    // originalFile.
                    ActivityDidianPhotoViewBinding binding = localDidianPhotoView.myphotoxml;
                    if (binding != null) {
                        ((TextView) binding.infoText).setText(localDidianPhotoView.photoInfo);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("myphotoxml");
                        throw null;
                    }
                    localFile = localDidianPhotoView.originalFile;
                    // originalFile must be set, or checkNotNull throws before anything is shown.
                    Intrinsics.checkNotNull(localFile);
                }
                // Shows the given file when checked, or originalFile when unchecked.
                localDidianPhotoView.showPhoto(localFile);
                break;
        }
    }
}
