/*
 * Runs one UI action chosen by an integer id, for posting through runOnUiThread. DxfExportTask
 * posts an even id after its loop and the next odd id two seconds later, so the completion text
 * appears and is then cleared. Each even id from 0 to 20 resets progress through
 * MainActivity.updateProgress and shows the escaped completion text. Each odd id from 1 to 21,
 * each of ids 22 to 24 and any unlisted id only empties the status text. Ids 25 to 28 each do one
 * different thing: a toast, two other status texts, or hiding the loading view.
 */
package app.ui;

import android.widget.Toast;

import com.raldetro.app.MainActivity;

public final class ExportStatusRunnable implements Runnable {
    /**
     * Not range-checked. An id outside the listed cases reaches the default branch, which only
     * empties the status text.
     */
    public final int mode;
    public final MainActivity activity;

    /**
     * The activity comes first and the id second, the reverse of the field order.
     */
    public ExportStatusRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        // Even ids up to 20 report a finished export, the odd ones after them clear the status text
        switch (mode) {
            case 0:
                {
                    // The activity is passed explicitly to this static helper. Every completion id
                    // uses the same arguments.
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    // The four spaces on each side match the padding of the other status texts
                    // this class sets.
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 1:
                // Setting an empty string clears the text that the paired even id set.
                activity.getStatusText().setText("");
                return;
            case 2:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 3:
                activity.getStatusText().setText("");
                return;
            case 4:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 5:
                activity.getStatusText().setText("");
                return;
            case 6:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 7:
                activity.getStatusText().setText("");
                return;
            case 8:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 9:
                activity.getStatusText().setText("");
                return;
            case 10:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 11:
                activity.getStatusText().setText("");
                return;
            case 12:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 13:
                activity.getStatusText().setText("");
                return;
            case 14:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 15:
                activity.getStatusText().setText("");
                return;
            case 16:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 17:
                activity.getStatusText().setText("");
                return;
            case 18:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 19:
                activity.getStatusText().setText("");
                return;
            case 20:
                {
                    MainActivity.updateProgress(activity, 0, 0, false, 3);
                    activity.getStatusText().setText("    \u5bfc\u51fa\u5b8c\u6210!    ");
                    return;
                }
            case 21:
                activity.getStatusText().setText("");
                return;
            // Ids 22 to 24 behave exactly like the default branch.
            case 22:
                activity.getStatusText().setText("");
                return;
            case 23:
                activity.getStatusText().setText("");
                return;
            case 24:
                activity.getStatusText().setText("");
                return;
            case 25:
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "\u89e3\u6790GPX\u6587\u4ef6\u65f6\u51fa\u9519\uff01", 0).show();
                return;
            case 26:
                // Only the status text changes here. Progress is not touched.
                activity.getStatusText().setText("    \u6b63\u5728\u6253\u5f00kml\u6570\u636e...    ");
                return;
            case 27:
                activity.getStatusText().setText("    \u6b63\u5728\u6253\u5f00kmz\u6570\u636e...    ");
                return;
            case 28:
                // 8 is View.GONE, so the loading view also stops taking up layout space.
                activity.getLoadingView().setVisibility(8);
                return;
            // Catches every id not listed above, including negative ones.
            default:
                activity.getStatusText().setText("");
                return;
        }
    }
}
