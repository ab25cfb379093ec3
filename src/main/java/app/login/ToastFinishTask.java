/*
 * Reports the outcome of a login step from the activity's UI thread: type picks a fixed toast and
 * whether the activity is then finished. Types 0 to 3 show a toast and then finish. Types 4 and 6
 * only show a toast. Type 5, 7 and any other value finish without a toast. WechatLoginCallback
 * pairs 4 with 5 and 6 with 7, posting the toast-only task first so the message appears before the
 * activity closes.
 */
package app.login;

import android.widget.Toast;

import com.raldetro.app.wxapi.WXEntryActivity;

import kotlin.jvm.internal.Intrinsics;

// Runnable for the UI thread; type selects the toast shown and whether the activity finishes.
public final class ToastFinishTask implements Runnable {
    public final int type;
    public final WXEntryActivity activity;

    public ToastFinishTask(WXEntryActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            WXEntryActivity wxeActivity = this.activity;
            switch (this.type) {
                case 0:
                    WXEntryActivity wxeActivity0 = this.activity;
                    Intrinsics.checkNotNullParameter(wxeActivity0, "this$0");
                    // Case 0 waits 500 ms before its cancel toast, while case 3 waits after its
                    // success toast and before finishing.
                    Thread.sleep(500L);
                    Toast.makeText(wxeActivity0, "用户取消登录", 0).show();
                    wxeActivity0.finish();
                    return;
                case 1:
                    WXEntryActivity wxeActivity1 = this.activity;
                    Intrinsics.checkNotNullParameter(wxeActivity1, "this$0");
                    Toast.makeText(wxeActivity1, "用户拒绝授权", 0).show();
                    wxeActivity1.finish();
                    return;
                case 2:
                    WXEntryActivity wxeActivity2 = this.activity;
                    Intrinsics.checkNotNullParameter(wxeActivity2, "this$0");
                    Toast.makeText(wxeActivity2, "登录失败", 0).show();
                    wxeActivity2.finish();
                    return;
                case 3:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    Toast.makeText(wxeActivity, "登录成功！", 0).show();
                    Thread.sleep(500L);
                    wxeActivity.finish();
                    return;
                case 4:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    Toast.makeText(wxeActivity, "更新用户信息出错！", 0).show();
                    return;
                case 5:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    // Case 5 behaves the same as the default branch, which is also what type 7
                    // reaches.
                    Thread.sleep(500L);
                    wxeActivity.finish();
                    return;
                case 6:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    Toast.makeText(wxeActivity, "增加用户信息出错！", 0).show();
                    return;
                default:
                    Intrinsics.checkNotNullParameter(wxeActivity, "this$0");
                    Thread.sleep(500L);
                    wxeActivity.finish();
                    return;
            }
        } catch (Throwable thrown) {
            // The checked InterruptedException from Thread.sleep cannot be declared by run(), so
            // any throwable is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
