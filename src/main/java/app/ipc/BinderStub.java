package app.ipc;

import android.os.Binder;

/**
 * Base for local (service-side) Binders.
 */
public abstract class BinderStub extends Binder implements RemoteInterface {

    /**
     * Always 0, assigned once in the static initializer.
     */
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
