/*
 * Reports import progress on the UI thread. Mode 0 shows a short toast containing the count, and
 * mode 1 writes the count into the status text. The two constructors differ only in argument
 * order, and that order fixes the mode: (activity, countRef) gives 0, and (countRef, activity)
 * gives 1.
 */
package app.ui;

import android.widget.Toast;

import com.raldetro.app.MainActivity;
import kotlin.jvm.internal.Ref;

public final class ImportProgressRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Ref.IntRef countRef;

    public ImportProgressRunnable(MainActivity activity, Ref.IntRef countRef) {
        mode = 0;
        this.activity = activity;
        this.countRef = countRef;
    }

    public ImportProgressRunnable(Ref.IntRef countRef, MainActivity activity) {
        mode = 1;
        this.countRef = countRef;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Ref.IntRef countRef = this.countRef;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    // countRef.element is read when run() executes, so the toast shows the count at that
                    // moment, not at posting.
                    Toast.makeText(activity, "\u6709" + countRef.element + " \u4e2a\u65e0\u6cd5\u8bc6\u522b\u56fe\u5f62\uff01", 0).show();
                    return;
                }
            default:
                {
                    // Like the toast, this reads the live count. Posting the same runnable again
                    // shows the newest value each time.
                    String text = "   " + countRef.element + " \u5bfc\u5165\u4e2d...    ";
                    activity.getStatusText().setText(text);
                    return;
                }
        }
    }
}
