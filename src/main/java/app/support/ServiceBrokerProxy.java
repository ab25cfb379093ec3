/*
 * Client-side proxy that sends a service request to a remote binder as one synchronous transaction
 * and rethrows any remote failure unchecked.
 */
package app.support;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote ;
    }

    public final void getService(x_2 callbacks, e_2 request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callbacks);
                // The 1 marks that a request object follows, and the request is then written
                // inline into the same parcel.
                data.writeInt(1);
                androidx.activity.result.a.a(request, data, 0);
                this.remote.transact(46, data, reply, 0);
                // readException rethrows any exception the remote side recorded in the reply, and
                // the finally block still recycles both parcels.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
