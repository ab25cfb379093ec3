/*
 * Shows one of two fixed short toasts through the context held by a KmzExporter2, as a Runnable
 * posted to run later. Mode 0 shows the first message, and any other mode shows the second.
 */
package app.gis.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final KmzExporter2 graphicExporter;

    public ToastRunnable(KmzExporter2 graphicExporter, int i) {
        this.mode = i;
        this.graphicExporter = graphicExporter;
    }

    @Override
    public final void run() {
        KmzExporter2 graphicExporter = this.graphicExporter;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(graphicExporter, "this$0");
                // The exporter's context field is cast to Context here. The 0 duration is
                // Toast.LENGTH_SHORT.
                Toast.makeText((Context) graphicExporter.context, "保存图形类型不被支持", 0).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(graphicExporter, "this$0");
                Toast.makeText((Context) graphicExporter.context, "shpLayer为空，已返回！", 0).show();
                return;
        }
    }
}
