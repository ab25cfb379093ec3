/*
 * Shows a short toast on the KmlContext's context reporting how many shapes could not be
 * recognized, taking the number from a shared counter.
 */
package app.gis.ui;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ShowUnrecognizedToast implements Runnable {
    public final int mode;
    public final KmlContext owner;
    /**
     * The counter is read when run() executes, not at construction, so increments made before the
     * runnable runs are included.
     */
    public final Ref.IntRef errorCounter;

    public ShowUnrecognizedToast(KmlContext owner, Ref.IntRef errorCounter, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.errorCounter = errorCounter;
    }

    @Override
    public final void run() {
        // Both branches build the same text; with a count of 3 it reads "有3 个无法识别图形！".
        switch (mode) {
            case 0:
                KmlContext oKmlContext = this.owner;
                Intrinsics.checkNotNullParameter(oKmlContext, "this$0");
                Ref.IntRef errInt = this.errorCounter;
                Intrinsics.checkNotNullParameter(errInt, "$errInt");

                String message = new StringBuilder("有").append(errInt.element).append(" 个无法识别图形！").toString();
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(oKmlContext.context, message, 0).show();
                return;
            default:
                KmlContext oKmlContext1 = this.owner;
                Intrinsics.checkNotNullParameter(oKmlContext1, "this$0");
                Ref.IntRef errInt2 = this.errorCounter;
                Intrinsics.checkNotNullParameter(errInt2, "$errInt");

                String message1 = new StringBuilder("有").append(errInt2.element).append(" 个无法识别图形！").toString();
                Toast.makeText(oKmlContext1.context, message1, 0).show();
        }
    }
}
