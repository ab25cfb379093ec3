/*
 * Reports an IOException on the UI thread. Mode 0 shows a short toast made of an escaped prefix
 * and the exception. Any other mode first empties the status text, then toasts a different prefix
 * with the exception.
 */
package app.ui;

import android.widget.Toast;

import com.raldetro.app.MainActivity;

import java.io.IOException;

public final class IoErrorRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final IOException exception;

    public IoErrorRunnable(MainActivity activity, IOException exception, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        IOException exception = this.exception;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                // String concatenation calls the exception's toString(), so the text includes its
                // class name as well as its message. A null exception appears as "null".
                Toast.makeText(activity, "\u9519\u8bef:" + exception, 0).show();
                return;
            default:
                activity.getStatusText().setText("");
                Toast.makeText(activity, "\u68c0\u67e5\u767b\u5f55\u51ed\u8bc1\u662f\u5426\u8d85\u65f6\u9519\u8bef:" + exception, 0)
                        .show();
                return;
        }
    }
}
