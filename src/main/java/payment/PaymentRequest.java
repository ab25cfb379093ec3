package payment;

import android.app.Activity;
import android.content.Context;

/**
 * One Alipay payment started from the payment screen: the plan's category and amount, and the
 * screen (kept in context) that the payment task reports back to.
 */
public final class PaymentRequest {
    public static Context context;
    public String category;
    public Float amount;

    public PaymentRequest(Activity activity) {
        context = activity;
    }

    /** Runs the action on the payment screen's UI thread. */
    public void runOnUiThread(Runnable action) {
        ((Activity) context).runOnUiThread(action);
    }
}
