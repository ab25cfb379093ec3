/*
 * Starts a stored intent for a result through the given u5.f_2 launcher with request code 2; a
 * null intent starts nothing.
 */
package app.support;

import android.content.Intent;

public final class FragmentLauncher extends q_2 {
    public final Intent intent;
    public final u5.f_2 launcher;

    public FragmentLauncher(Intent intent, u5.f_2 launcher) {
        this.intent = intent;
        this.launcher = launcher;
    }

    @Override
    public final void a() {
        Intent intent = this.intent;
        if (intent != null) {
            this.launcher.startActivityForResult(intent, 2);
        }
    }
}
