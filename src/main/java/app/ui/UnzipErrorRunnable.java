/*
 * Shows a short Snackbar on the map view with an escaped prefix, a newline and the exception's
 * message. The three modes build identical text, so mode does not change the result.
 */
package app.ui;

import com.google.android.material.snackbar.Snackbar;
import com.raldetro.app.MainActivity;

public final class UnzipErrorRunnable implements Runnable {
    public final int mode;
    public final Exception exception;
    public final MainActivity activity;

    public UnzipErrorRunnable(Exception exception, MainActivity activity, int mode) {
        this.mode = mode;
        this.exception = exception;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        // Used when exception is null. StringBuilder.append of a null String writes "null", so the
        // text still has its prefix.
        String noMessage = null;
        Throwable exception = this.exception;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    String text = new StringBuilder("\u89e3\u538b\u5931\u8d25:\n")
                            .append(exception != null ? exception.getMessage() : noMessage).toString();
                    // A duration of -1 is Snackbar.LENGTH_SHORT.
                    Snackbar.make(activity.getMapView(), text, -1).show();
                    return;
                }
            case 1:
                {
                    String text = new StringBuilder("\u89e3\u538b\u5931\u8d25:\n")
                            .append(exception != null ? exception.getMessage() : noMessage).toString();
                    Snackbar.make(activity.getMapView(), text, -1).show();
                    return;
                }
            default:
                {
                    String text = new StringBuilder("\u89e3\u538b\u5931\u8d25:\n")
                            .append(exception != null ? exception.getMessage() : noMessage).toString();
                    Snackbar.make(activity.getMapView(), text, -1).show();
                    return;
                }
        }
    }
}
