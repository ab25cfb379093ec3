/*
 * Shows an error toast for a failed login step on the activity's UI thread, with the message
 * chosen by type. Type 0 shows a network-check message with the exception's message and leaves the
 * activity open. Any other type shows a login-failed message with the whole exception, prints it,
 * waits 500 ms and finishes the activity.
 */
package app.login;

import android.widget.Toast;

import com.raldetro.app.wxapi.WXEntryActivity;

import kotlin.jvm.internal.Intrinsics;

// Runnable for the UI thread that reports an exception; type selects the message.
public final class ErrorToastTask implements Runnable {
    public final int type;
    public final WXEntryActivity activity;
    public final Exception error;

    public ErrorToastTask(WXEntryActivity activity, Exception error, int type) {
        this.type = type;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        try {
            WXEntryActivity wxeActivity = this.activity;
            Exception exception = this.error;
            // Only 0 is special-cased, so every other value takes the finishing path, not just 1.
            switch (this.type) {
                case 0:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    Intrinsics.checkNotNullParameter(exception, "$e");
                    // Toast duration 0 is Toast.LENGTH_SHORT. A null getMessage() is concatenated
                    // as the text "null".
                    Toast.makeText(wxeActivity, "检查网络!" + exception.getMessage(), 0).show();
                    return;
                default:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    Intrinsics.checkNotNullParameter(exception, "$e");
                    Toast.makeText(wxeActivity, "登录失败！\n " + exception, 0).show();
                    System.out.println(("----err" + exception));
                    Thread.sleep(500L);
                    wxeActivity.finish();
                    return;
            }
        } catch (Throwable thrown) {
            // Thread.sleep throws the checked InterruptedException, which Runnable.run cannot
            // declare, so any throwable is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
