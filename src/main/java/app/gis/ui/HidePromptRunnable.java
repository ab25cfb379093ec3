/*
 * Hides a progress bar and clears a status text, either at once or with the text clearing two
 * seconds later. Mode 1 hides the bar now and posts a new instance in mode 0 to the text view, and
 * that instance clears the text when it runs. Any other mode clears both immediately.
 */
package app.gis.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class HidePromptRunnable implements Runnable {
    public final int mode;
    public final ProgressBar progressBar;
    public final TextView mstatePromptInfo;

    /**
     * The argument order is (progressBar, textView, mode). The delayed step in mode 1 depends on
     * this order when it builds its mode 0 instance.
     */
    public HidePromptRunnable(ProgressBar progressBar, TextView textView, int i) {
        this.mode = i;
        this.progressBar = progressBar;
        this.mstatePromptInfo = textView;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0:
                    Intrinsics.checkNotNullParameter(this.progressBar, "$progressBar");
                    Intrinsics.checkNotNullParameter(this.mstatePromptInfo, "$mstatePromptInfo");
                    // 8 is View.GONE, so the bar takes up no layout space once hidden.
                    this.progressBar.setVisibility(8);
                    this.mstatePromptInfo.setText("");
                    return;
                case 1:
                    Intrinsics.checkNotNullParameter(this.progressBar, "$progressBar");
                    Intrinsics.checkNotNullParameter(this.mstatePromptInfo, "$mstatePromptInfo");
                    // The text stays visible for two seconds after the bar is hidden, so it can
                    // still be read.
                    this.progressBar.setVisibility(8);
                    // Clears the text two seconds later through the view's message queue, so the
                    // calling thread is not blocked.
                    this.mstatePromptInfo.postDelayed(new HidePromptRunnable(this.progressBar, this.mstatePromptInfo, 0), 2000L);
                    return;
                default:
                    Intrinsics.checkNotNullParameter(this.progressBar, "$progressBar");
                    Intrinsics.checkNotNullParameter(this.mstatePromptInfo, "$mstatePromptInfo");
                    this.progressBar.setVisibility(8);
                    this.mstatePromptInfo.setText("");
                    return;
            }
        } catch (Throwable th) {
            // Any throwable passes through unchanged, without being wrapped. The helper below
            // always throws and never actually returns a value.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because of type erasure the cast to T does nothing at run time. The original throwable
        // is thrown as-is, even a checked one.
        throw (T) throwable;
    }
}
