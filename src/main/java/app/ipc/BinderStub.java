/*
 * Abstract Binder that is also an IInterface; it adds only defaultCode, fixed at zero when the
 * class loads.
 */
package app.ipc;

import android.os.Binder;
import android.os.IInterface;

/**
 * Base for local (service-side) Binders.
 */
public abstract class BinderStub extends Binder implements IInterface {

    public static final int defaultCode;

    static {
        defaultCode = 0;
    }
}
