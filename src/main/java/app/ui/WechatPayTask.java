package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WechatPayTask extends Lambda implements Function0 {
    public final float amount;
    public final com.raldetro.app.ConsumptionActivity activity;
    public final java.lang.String attach;

    public WechatPayTask(com.raldetro.app.ConsumptionActivity activity, float amount, java.lang.String attach) {
        this.activity = activity;
        this.amount = amount;
        this.attach = attach;
        super(0);
    }

    @Override
    public final java.lang.Object c() {
        try {
            com.raldetro.app.ConsumptionActivity consumptionActivity = this.activity;
            java.lang.Float amountValue = this.amount;
            k9.a0_2 payUrl = wechatpay.WechatPayUtils.transactionUrl;
            org.json.JSONObject order = new org.json.JSONObject();
            order.put("appid", "YOUR_WECHAT_APP_ID");
            order.put("mchid", "YOUR_MCH_ID");
            order.put("description", "打赏地点GIS！！！");
            java.lang.String outTradeNo = wechatpay.WechatPayUtils.createNonce();
            com.raldetro.app.DidianMainApplication.config.getClass();
            com.raldetro.app.DidianMainApplication didianMainApplication = AppInstanceProvider.getApplication();
            Intrinsics.checkNotNullParameter(outTradeNo, "<set-?>");
            didianMainApplication.outTradeNo = outTradeNo;
            order.put("out_trade_no", outTradeNo);
            order.put("notify_url", "https://pay.example/payment/generic/notify_pay.php");
            java.lang.String attachValue = this.attach;
            order.put("attach", attachValue);
            org.json.JSONObject amountJson = new org.json.JSONObject();
            amountJson.put("total", (int) (amountValue.floatValue() * 100.0f));
            amountJson.put("currency", "CNY");
            order.put("amount", amountJson);
            java.lang.String body = order.toString();
            java.lang.String nonce = wechatpay.WechatPayUtils.createNonce();
            long timestamp = java.lang.System.currentTimeMillis() / 1000;
            k9.a0_2 url = wechatpay.WechatPayUtils.transactionUrl;
            java.lang.String requestPath = url.b();
            java.lang.String query = url.d();
            if (query != null) {
                requestPath = a2.a.z(requestPath, "?").append(url.d()).toString();
            }
            // Signed message: method, path, timestamp, nonce and body, one per line
            java.lang.StringBuilder builder = new java.lang.StringBuilder("POST\n");
            builder.append(requestPath);
            builder.append("\n");
            builder.append(timestamp);
            builder.append("\n").append(nonce).append("\n").append(body);
            java.lang.String authorization = (((("mchid=\"YOUR_MCH_ID\",") + "nonce_str=\"" + nonce + "\",") + "timestamp=\"" + timestamp + "\",") + "serial_no=\"YOUR_CERT_SERIAL_NO\",") + "signature=\"" + wechatpay.WechatPayUtils.sign(builder.append("\n").toString().getBytes("utf-8")) + "\"";
            k9.x_2 headersBuilder = new k9.x_2();
            headersBuilder.a("Authorization", "WECHATPAY2-SHA256-RSA2048 " + authorization);
            headersBuilder.a("Content-Type", "application/json");
            headersBuilder.a("Accept", "application/json");
            k9.y_2 headers = headersBuilder.d();
            java.util.regex.Pattern mediaTypePattern = k9.c0_2.c;
            k9.c0_2 mediaType = null;
            k9.c0_2 jsonMediaType = null;
            try {
                jsonMediaType = j8.c_2.d("application/json; charset=utf-8");
            } catch (java.lang.IllegalArgumentException unused) {
            }
            Intrinsics.checkNotNullParameter(body, "content");
            java.nio.charset.Charset charset = Charsets.UTF_8;
            if (jsonMediaType != null) {
                java.nio.charset.Charset declaredCharset = jsonMediaType.a(null);
                if (declaredCharset == null) {
                    java.lang.String contentTypeWithCharset = jsonMediaType + "; charset=utf-8";
                    Intrinsics.checkNotNullParameter(contentTypeWithCharset, "<this>");
                    try {
                        mediaType = j8.c_2.d(contentTypeWithCharset);
                    } catch (java.lang.IllegalArgumentException unused2) {
                    }
                } else {
                    mediaType = jsonMediaType;
                    charset = declaredCharset;
                }
            } else {
                mediaType = jsonMediaType;
            }
            byte[] bytes = body.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            long byteCount = bytes.length;
            long offset = 0;
            long count = length;
            byte[] emptyBytes = l9.b_2.a_3;
            if ((offset | count) < 0L || offset > byteCount || byteCount - offset < count) {
                throw new java.lang.ArrayIndexOutOfBoundsException();
            }
            k9.h0_2 requestBody = new k9.h0_2(length, 0, mediaType, bytes);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.d("https://api.mch.weixin.qq.com/v3/pay/transactions/app");
            requestBuilder.c("POST", requestBody);
            requestBuilder.c = headers.c();
            androidx.appcompat.widget.w_2 request = requestBuilder.a();
            k9.d0_2 clientBuilder = new k9.d0_2();
            java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(unit, "unit");
            clientBuilder.s = l9.b_2.b(30L, unit);
            clientBuilder.u = l9.b_2.b(30L, unit);
            clientBuilder.t = l9.b_2.b(30L, unit);
            OkHttpClient client = new OkHttpClient(clientBuilder);
            Response response = new Call(client, request, false).f();
            try {
                if (response.E()) {
                    java.lang.String responseBody = response.g.F();
                    java.lang.String prepayId = new org.json.JSONObject(responseBody).getString("prepay_id");
                    com.tencent.mm.opensdk.openapi.IWXAPI iwxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(consumptionActivity, null);
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                    com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = "YOUR_MCH_ID";
                    payReq.prepayId = prepayId;
                    payReq.packageValue = "Sign=WXPay";
                    payReq.nonceStr = wechatpay.WechatPayUtils.createNonce();
                    payReq.timeStamp = java.lang.String.valueOf(java.lang.System.currentTimeMillis() / 1000);
                    java.lang.String signMessage = payReq.appId + "\n" + payReq.timeStamp + "\n" + payReq.nonceStr + "\n" + payReq.prepayId + "\n";
                    payReq.sign = wechatpay.WechatPayUtils.sign(signMessage.getBytes("utf-8"));
                    consumptionActivity.runOnUiThread(new runnables.SendPayRequest(amountValue, attachValue, iwxapi, payReq));
                } else {
                    throw new java.io.IOException("Unexpected code " + response);
                }
            } catch (java.lang.Throwable th) {
                try {
                    response.close();
                } catch (java.lang.Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            response.close();
            return Unit.INSTANCE;
        } catch (java.lang.Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
        throw (T) thrown;
    }
}
