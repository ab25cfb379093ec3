/*
 * Runs one small action on a target object, picked by the kind number given at construction. A
 * kind without a case does nothing. Kind 7 hides a view, kind 8 clears a prompt, and kind 11 wraps
 * a runnable.
 */
package androidx.activity;

import android.view.View;

import app.gis.ui.ShapefileLoader;

public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 7:
                ((View) this.target).setVisibility(8);
                return;
            case 8:
                ((ShapefileLoader) this.target).statePrompt.setText("");
                return;
            case 11:
                Runnable runnable = (Runnable) this.target;
                // Priority 10 is Android's background thread priority. It is set on the calling
                // thread before the wrapped runnable runs on that same thread.
                android.os.Process.setThreadPriority(10);
                runnable.run();
                return;
        }
    }
}
