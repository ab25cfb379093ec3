/*
 * Reports the end of a background operation owned by a CalloutController: on run it shows a short
 * message and then hides the given progress bar. The variant chosen at construction picks the
 * message. 0 shows a copy-complete toast using the owner's context. 3, 6, 9 and 12 show a snackbar
 * reporting a failure to get coordinate data. Every other value shows a snackbar asking for the
 * coordinate system to be set correctly. Both snackbars are anchored on the owner's map view. run
 * touches views, so it must execute on the UI thread.
 */
package app.gis.ui;

import android.widget.ProgressBar;
import android.widget.Toast;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.snackbar.Snackbar;

public final class StatusRunnable implements Runnable {
    public final int variant;
    public final CalloutController owner;
    public final ProgressBar progressBar;

    /**
     * i is not range-checked; any value outside 0..13 takes the default branch.
     */
    public StatusRunnable(CalloutController owner, ProgressBar progressBar, int i) {
        this.variant = i;
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        CalloutController owner = this.owner;
        ProgressBar progressBar = this.progressBar;
        int i = this.variant;
        // Every branch null-checks owner and progressBar first, so a null in either throws before
        // any message is shown.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(owner.context, "复制完成", 0).show();
                // 8 is View.GONE; every branch ends this way, so the bar is hidden whichever
                // message was shown.
                progressBar.setVisibility(8);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                // -1 is Snackbar.LENGTH_SHORT; owner.mapView serves as the view from which the
                // snackbar finds a parent to attach to.
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                // Same coordinate-data failure text as cases 6, 9 and 12.
                Snackbar.make(owner.mapView, "错误：\n 获取坐标数据出错！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 获取坐标数据出错！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 获取坐标数据出错！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 10:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 11:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 12:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 获取坐标数据出错！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            case 13:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
            // The default shares the coordinate-system message with cases 1, 2, 4, 5, 7, 8, 10, 11
            // and 13.
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Snackbar.make(owner.mapView, "错误：\n 请正确设置坐标系！ ", -1).show();
                progressBar.setVisibility(8);
                return;
        }
    }
}
