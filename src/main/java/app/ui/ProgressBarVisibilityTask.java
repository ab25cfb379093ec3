/*
 * Sets the visibility of one ProgressBar when run, with the result chosen by kind. Kinds 3, 5, 7,
 * 15, 17 and 23 make the bar visible (0 is View.VISIBLE). Every other kind, including any value
 * above 27 through the default branch, sets 8, which is View.GONE. The bar is hidden and also
 * takes up no layout space.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressBarVisibilityTask implements Runnable {

    /**
     * Selects the branch in run. Only the six values listed for showing make the bar visible;
     * negative or unknown values hide it.
     */
    public final int kind;
    /**
     * Must be non-null when run is called; the null check in each branch throws otherwise.
     */
    public final ProgressBar progressBar;

    public ProgressBarVisibilityTask(ProgressBar progressBar, int kind) {
        this.kind = kind;
        this.progressBar = progressBar;
    }

    /**
     * Changes a view, so it must run on the thread that owns the view hierarchy, normally the main
     * thread. Android throws when a view is changed from another thread.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // This branch names the checked parameter "$mProgressBar" rather than "$progressBar".
            // That name only appears in the exception message on a null bar.
            case 0: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$mProgressBar");
                view.setVisibility(8);
                break;
            }
            case 1: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 2: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // One of the showing kinds; visibility 0 makes the bar visible again after an earlier
            // hide.
            case 3: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(0);
                break;
            }
            case 4: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // Showing kind, the same effect as kind 3.
            case 5: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(0);
                break;
            }
            case 6: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // Showing kind, the same effect as kind 3.
            case 7: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(0);
                break;
            }
            case 8: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 9: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 10: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 11: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 12: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 13: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 14: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // Showing kind, the same effect as kind 3.
            case 15: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(0);
                break;
            }
            case 16: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // Showing kind, the same effect as kind 3.
            case 17: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(0);
                break;
            }
            case 18: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 19: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 20: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 21: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 22: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // Showing kind, the last one before the run of hiding kinds 24 to 27.
            case 23: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(0);
                break;
            }
            case 24: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 25: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 26: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            case 27: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
            // Any kind not listed, for example 28 or -1, hides the bar in the same way as kind 0.
            default: {
                View view = this.progressBar;
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                view.setVisibility(8);
                break;
            }
        }
    }
}
