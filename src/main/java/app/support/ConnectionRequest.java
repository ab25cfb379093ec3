/*
 * Base for requests that hold a listener, an error code and extras; subclasses decide when the
 * request is ready and how a connection result is delivered.
 */
package app.support;

import android.os.Bundle;

public abstract class ConnectionRequest {
    public final f_2 callback;
    public final f_2 fallback;
    public Object result;
    public boolean done;
    public final int errorCode;
    public final Bundle extras;

    public ConnectionRequest(f_2 eventListener, int errorCode, Bundle bundle) {
        this.callback = eventListener;
        // callback and fallback both receive the same listener, result starts as Boolean.TRUE and
        // done starts false.
        Boolean bool = Boolean.TRUE;
        this.fallback = eventListener;
        this.result = bool;
        this.done = false;
        this.errorCode = errorCode;
        this.extras = bundle;
    }

    public abstract void deliver(s5.a connectionResult);

    public abstract boolean isReady();
}
