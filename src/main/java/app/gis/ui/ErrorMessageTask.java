/*
 * Shows a short toast for a caught IOException on the ShareContext's activity, as a Runnable that
 * can be posted to the UI thread. The code picks the text: 0 shows the exception's own message,
 * and any other value shows one fixed message. Both cases show nothing when getMessage() is null.
 */
package app.gis.ui;

import android.app.Activity;
import android.widget.Toast;

import app.handler.ShareContext;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class ErrorMessageTask implements Runnable {
    public final int code;
    public final IOException error;
    public final ShareContext owner;

    public ErrorMessageTask(IOException iOException, ShareContext shareContext, int code) {
        this.code = code;
        this.error = iOException;
        this.owner = shareContext;
    }

    @Override
    public final void run() {
        int code = this.code;
        ShareContext shareContext = this.owner;
        Throwable exception = this.error;
        // Each branch first checks error and then owner, and throws if either is null, before any
        // toast is made.
        switch (code) {
            case 0:
                Intrinsics.checkNotNullParameter(exception, "$e");
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                if (exception.getMessage() != null) {
                    Toast.makeText((Activity) shareContext.activity, exception.getMessage(), 0).show();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(exception, "$e");
                Intrinsics.checkNotNullParameter(shareContext, "this$0");
                if (exception.getMessage() != null) {
                    // A non-null message is still required here, even though only the fixed text
                    // is shown.
                    Toast.makeText((Activity) shareContext.activity, "微信登录出错：", 0).show();
                    return;
                }
                return;
        }
    }
}
