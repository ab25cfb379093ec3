package runnables;

import app.ui.AppInstanceProvider;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Hands a signed WeChat PayReq to the WeChat app, on the UI thread. The amount is kept as the
 * payment screen's shared payment state (DidianMainApplication.scale, reset with status and
 * orderId when that screen opens); the plan category (attach) rides in the request's extData,
 * which WeChat hands back with the result to the app's pay entry screen.
 */
public final class SendPayRequest implements Runnable {
    public final Float amount;
    public final String attach;
    public final IWXAPI api;
    public final PayReq payReq;

    public SendPayRequest(Float amount, String attach, IWXAPI api, PayReq payReq) {
        this.amount = amount;
        this.attach = attach;
        this.api = api;
        this.payReq = payReq;
    }

    @Override
    public void run() {
        AppInstanceProvider.getApplication().scale = amount;
        payReq.extData = attach;
        api.sendReq(payReq);
    }
}
