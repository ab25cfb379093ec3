/*
 * Writes an error to the prompt view saying that a line needs more than two points to become a
 * polygon. Both modes set the same text, so the mode does not change the result.
 */
package app.gis.ui;

import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class PromptTextRunnable implements Runnable {

    public final int mode;
    public final TextView promptView;

    /**
     * The view is held directly, so run has to execute on the thread that owns that view.
     */
    public PromptTextRunnable(TextView mstatePromptInfo, int i2) {
        this.mode = i2;
        this.promptView = mstatePromptInfo;
    }

    @Override
    public final void run() {
        int architecture = this.mode;
        TextView textView = this.promptView;
        switch (architecture) {
            case 0:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  错误:线转换面必须大于2个点  ");
                return;
            default:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  错误:线转换面必须大于2个点  ");
                return;
        }
    }
}
