/*
 * Handles clicks on items of the SetingMark settings screen, with the mode fixed at construction:
 * mode 0 closes the activity, mode 1 shows a short toast saying other styles are not offered yet,
 * and any other mode shows a short toast saying the feature arrives in the next version.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.raldetro.app.SetingMark;

import kotlin.jvm.internal.Intrinsics;

public final class SettingItemClickListener implements View.OnClickListener {
    public final int mode;
    public final SetingMark setting;

    public SettingItemClickListener(SetingMark sink, int mode) {
        this.mode = mode;
        this.setting = sink;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Activity activity = this.setting;
        switch (mode) {

            case 0: {
                int i = SetingMark.initialValue;
                // Every branch first checks the activity reference, throwing a
                // NullPointerException if it is null.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            }
            case 1: {
                int i = SetingMark.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "暂不提供其他样式", 0).show();
                break;
            }
            default: {
                int i = SetingMark.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, "下一版本增加该功能", 0).show();
            }
        }
    }
}
