/*
 * A TimerTask that branches on mode. Mode 0 posts a MainActivityRunnable built with argument 25 to
 * the activity's UI thread. Any other mode clears the activity's timerActive flag.
 */
package app.ui;

import com.raldetro.app.MainActivity;

import java.util.TimerTask;

public final class ActivityResetTask extends TimerTask {
    public static final int DEFAULT_KIND = 0;
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Runnable runnable = new MainActivityRunnable(this.activity, 25);
                this.activity.runOnUiThread(runnable);
                break;
            default:
                // This flag is written directly on the timer thread and is not posted to the UI
                // thread.
                this.activity.timerActive = false;
                break;
        }
    }

    public ActivityResetTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
