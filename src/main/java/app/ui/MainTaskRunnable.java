/*
 * Runs one UI action chosen by mode, for posting to the UI thread. Modes 0 and 1 empty the status
 * text. Modes 2, 4 and 6 show a short Snackbar on the map view. Modes 3, 5 and 7 hand
 * activity.openFiles to handleFileList. Modes 8 and 9 hide the progress bar and show long toasts
 * with different texts, and any other mode only hides the progress bar.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.raldetro.app.MainActivity;

import java.util.ArrayList;

public final class MainTaskRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainTaskRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Throws before the status text is touched if activity is null.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getStatusText().setText("");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getStatusText().setText("");
                return;
            case 2:
                // A duration of -1 is Snackbar.LENGTH_SHORT. The Snackbar is anchored to the map
                // view, so getMapView() must not return null.
                Snackbar.make(activity.getMapView(), "\u83b7\u53d6\u6587\u4ef6\u540d\u5931\u8d25\uff01", -1).show();
                return;
            case 3:
                {
                    // openFiles (set by UnzipCallback) is read when run() executes, not when the
                    // runnable is built, so it reflects any change made in between. Modes 3, 5
                    // and 7 are identical, as are 2, 4 and 6.
                    ArrayList list = (ArrayList) activity.openFiles;
                    // The cast requires openFiles to be an ArrayList at run time; any other List
                    // type throws ClassCastException.
                    activity.handleFileList(list);
                    return;
                }
            case 4:
                Snackbar.make(activity.getMapView(), "\u83b7\u53d6\u6587\u4ef6\u540d\u5931\u8d25\uff01", -1).show();
                return;
            case 5:
                {
                    ArrayList list = (ArrayList) activity.openFiles;
                    activity.handleFileList(list);
                    return;
                }
            case 6:
                Snackbar.make(activity.getMapView(), "\u83b7\u53d6\u6587\u4ef6\u540d\u5931\u8d25\uff01", -1).show();
                return;
            case 7:
                {
                    ArrayList list = (ArrayList) activity.openFiles;
                    activity.handleFileList(list);
                    return;
                }
            case 8:
                {
                    // progressBar can be null here, so the visibility change is skipped, but the
                    // toast below still shows.
                    View view = activity.progressBar;
                    if (view != null) {
                        // 8 is View.GONE.
                        view.setVisibility(8);
                    }
                    // A duration of 1 is Toast.LENGTH_LONG. Mode 9 differs from this mode only in
                    // its text.
                    Toast.makeText(activity, "\u8bf7\u7f29\u5c0f\u641c\u7d22\u8303\u56f4", 1).show();
                    return;
                }
            case 9:
                {
                    View view = activity.progressBar;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    Toast.makeText(activity, "\u65e0\u641c\u7d22\u5230\u76f8\u5173\u5730\u5740", 1).show();
                    return;
                }
            default:
                {
                    // Any mode above 9, or a negative one, ends here and shows no message.
                    View view = activity.progressBar;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    return;
                }
        }
    }
}
