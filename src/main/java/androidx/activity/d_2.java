/*
 * Forwards onAttach to a static hook on its activity target, picked by kind. The context argument
 * is never used.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.a0_2;

import attach.AttachListener;

public final class d_2 implements AttachListener {
    public final int kind;
    public final ComponentActivity target;

    public d_2(a0_2 activity, int i) {
        this.kind = i;
        this.target = activity;
    }

    @Override
    public final void onAttach(Context context) {
        switch (this.kind) {
            case 0:
                ComponentActivity.a(this.target);
                return;
            default:
                // The cast holds because the constructor only accepts an a0_2 as the target.
                a0_2.c((a0_2) this.target);
                return;
        }
    }
}
