/*
 * Delivers credential-changed events to a wrapped listener, moving them onto the main thread when
 * the notifier was built there.
 */
package com.esri.arcgisruntime.internal.security;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtil;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

import app.handler.DispatchRunnable;

public final class CredentialChangedNotifier extends CredentialChangedListenerBase {
    private Handler mHandler;

    public static void dispatchCredentialChanged(CredentialChangedNotifier notifier, CredentialChangedEvent event) {
        notifier.notifyListener(event);
    }

    private void notifyListener(CredentialChangedEvent event) {
        mListener.credentialChanged(event);
    }

    public CredentialChangedNotifier(CredentialChangedListener listener) {
        super(listener);
        // Here new Handler() binds to the main looper; when the notifier is built on any other
        // thread, mHandler stays null and every event is delivered on the caller's thread.
        if (ThreadUtil.isMainThread())
            mHandler = new Handler();
    }

    // events raised on other threads are posted to the creating thread
    @Override
    public void onCredentialChanged(CredentialChangedEvent event) {
        if (mHandler != null && !ThreadUtil.isMainThread()) {
            // The runnable, with kind 6, carries this notifier and the event to the main queue.
            mHandler.post(new DispatchRunnable(6, this, event));
        } else {
            mListener.credentialChanged(event);
        }
    }
}
