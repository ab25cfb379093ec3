// Stand-in for com.esri.arcgisruntime.concurrent.ListenableFuture (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future whose done listeners run once it completes. Every operation of this stand-in works
 * synchronously, so its futures are complete when handed out and a listener runs at once, on
 * the thread that adds it.
 */
public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);

    boolean removeDoneListener(Runnable listener);

    /** A completed future holding the value, or the error that get() throws wrapped. */
    static <V> ListenableFuture<V> completed(final V value, final Throwable error) {
        return new ListenableFuture<V>() {
            @Override
            public void addDoneListener(Runnable listener) {
                listener.run();
            }

            @Override
            public boolean removeDoneListener(Runnable listener) {
                return false;
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public V get() throws ExecutionException {
                if (error != null) {
                    throw new ExecutionException(error);
                }
                return value;
            }

            @Override
            public V get(long timeout, TimeUnit unit) throws ExecutionException {
                return get();
            }
        };
    }
}
