package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client-side proxy for a remote binder. Forwards {@link #asBinder()} to the
 * underlying {@link IBinder}.
 */
public final class BinderProxy implements IInterface {

    public final IBinder binder;

    public BinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
