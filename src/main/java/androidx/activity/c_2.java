/*
 * Builds a saved-state Bundle for one of three owners, picked by kind. Kinds 0 and 1 hand off to
 * static helpers of the target's class. Any other kind treats the target as an r0_2 and fills a
 * new bundle from its T() result.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.r0_2;
import androidx.fragment.app.t0_2;

import state.StateProvider;

public final class c_2 implements StateProvider {
    public final int kind;
    public final Object target;

    public c_2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                return ComponentActivity.b((ComponentActivity) this.target);
            case 1:
                return a0_2.d((a0_2) this.target);
            default:
                r0_2 manager = (r0_2) this.target;
                Bundle bundle = new Bundle();
                t0_2 savedState = manager.T();
                // When T() returns null, an empty bundle is returned instead of one holding a null
                // entry under the key.
                if (savedState != null) {
                    bundle.putParcelable("android:support:fragments", savedState);
                }
                return bundle;
        }
    }
}
