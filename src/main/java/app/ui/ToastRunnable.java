/*
 * Shows one of four error toasts on the consumption screen, chosen by kind: 0 a database
 * connection error, 1 a user record query error, 2 no user records, any other value a failure to
 * fetch funding information. As a Runnable it can be posted to the main thread, where Toast needs
 * a Looper.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.raldetro.app.ConsumptionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ToastRunnable implements Runnable {
    public final int kind;
    public final ConsumptionActivity activity;

    public ToastRunnable(ConsumptionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ConsumptionActivity this$0 = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Toast.makeText(this$0, "连接数据库出错！", 0).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Toast.makeText(this$0, "查询用户记录出错！", 0).show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Toast.makeText(this$0, "无用户记录！", 0).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only the last case hides the progress bar; 8 is View.GONE, and a null
                // progressBar is skipped.
                View view = this$0.progressBar;
                if (view != null) {
                    view.setVisibility(8);
                }
                Toast.makeText(this$0, "获取资助信息失败，请返回重新试！", 0).show();
                return;
        }
    }
}
