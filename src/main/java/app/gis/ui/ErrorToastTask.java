/*
 * Shows one of several fixed short toasts on the ShareContext's activity, picked by code, as a
 * Runnable meant for the UI thread. Codes 0 to 3 each have their own text. Any other code falls
 * back to the same text as code 0.
 */
package app.gis.ui;

import android.app.Activity;
import android.widget.Toast;

import app.handler.ShareContext;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorToastTask implements Runnable {
    public final int code;
    public final ShareContext owner;

    /**
     * code is stored without a range check, so a value outside 0 to 3, such as 7 or -1, just
     * selects the default toast.
     */
    public ErrorToastTask(ShareContext shareContext, int code) {
        this.code = code;
        this.owner = shareContext;
    }
    @Override
    public final void run() {
        int code = this.code;
        ShareContext shareContext = this.owner;
        switch (code) {
            case 0:
                // Throws before showing anything if owner is null. Every branch repeats this
                // check, so a null owner never reaches the activity cast.
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                Toast.makeText((Activity) shareContext.activity, "检查网络!", 0).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                Toast.makeText((Activity) shareContext.activity, "无此用户，请联系应用服务人员！", 0).show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                Toast.makeText((Activity) shareContext.activity, "查询数据库出错！", 0).show();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                Toast.makeText((Activity) shareContext.activity, "服务端返回数据出错！", 0).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                Toast.makeText((Activity) shareContext.activity, "检查网络!", 0).show();
                return;
        }
    }
}
