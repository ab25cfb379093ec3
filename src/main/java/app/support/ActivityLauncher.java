/*
 * Starts a stored intent for a result from the given activity when a() runs, using a request code
 * the constructor fixes at 2.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher extends q_2 {
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    public ActivityLauncher(Activity activity, Intent intent) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = 2;
    }

    @Override
    public final void a() {
        Intent intent = this.intent;
        // With a null intent, a() does nothing.
        if (intent != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }
    }
}
