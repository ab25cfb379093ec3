/*
 * Picks a loading message based on an amount and stores it in the shared holder instead of showing
 * it, so the code that owns the holder decides when to display it.
 */
package app.gis.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class LoadingTextRunnable implements Runnable {

    public final long amount;
    public final Ref.ObjectRef loadInfo;

    public LoadingTextRunnable(long j2, Ref.ObjectRef valueHolder) {
        this.amount = j2;
        this.loadInfo = valueHolder;
    }

    @Override
    public final void run() {
        Ref.ObjectRef valueHolder = this.loadInfo;
        String format;
        Intrinsics.checkNotNullParameter(valueHolder, "$loadInfo");
        long longTypeVar = this.amount;
        // Example: 30000 fails the first test and passes the second, giving the may-take-some-time
        // message; 50000 or more gives the long-wait message.
        if (longTypeVar < 20000L) {
            format = "正在加载图层要素,稍等......  ";
        } else if (longTypeVar < 50000L) {
            format = "正在加载图层要素,可能需要一点时间......  ";
        } else {
            format = "正在加载图层要素,可能需要较长时间......  ";
        }
        valueHolder.element = format;
    }
}
