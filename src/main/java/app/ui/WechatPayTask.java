/*
 * Places an order with the WeChat Pay v3 in-app payment API and, on success, hands a signed
 * payment request to the WeChat SDK on the UI thread. invoke() builds the order JSON, stores its
 * out_trade_no on the application object, signs method, path, timestamp, nonce and body with
 * WechatPayUtils.sign into the Authorization header, and posts the order with OkHttp. From the
 * response it takes prepay_id, builds and signs a PayReq, and posts runnables.SendPayRequest
 * through runOnUiThread. execute() blocks on the network, which Android forbids on the main
 * thread, so invoke() must run on a background thread.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class WechatPayTask extends Lambda implements Function0 {
    /**
     * Amount in yuan; it is turned into the integer total in fen sent to the API.
     */
    public final float amount;
    public final com.raldetro.app.ConsumptionActivity activity;
    /**
     * Sent as the order's attach field and also passed on to SendPayRequest.
     */
    public final java.lang.String attach;

    public WechatPayTask(com.raldetro.app.ConsumptionActivity activity, float amount, java.lang.String attach) {
        super(0);
        this.activity = activity;
        this.amount = amount;
        this.attach = attach;
    }

    @Override
    public final java.lang.Object invoke() {
        try {
            com.raldetro.app.ConsumptionActivity consumptionActivity = this.activity;
            java.lang.Float amountValue = this.amount;
            HttpUrl payUrl = wechatpay.WechatPayUtils.transactionUrl;
            org.json.JSONObject order = new org.json.JSONObject();
            order.put("appid", "YOUR_WECHAT_APP_ID");
            order.put("mchid", "YOUR_MCH_ID");
            order.put("description", "打赏地点GIS！！！");
            // The trade number is generated locally and stored on the application before the
            // request goes out, so it is set even if the order later fails.
            java.lang.String outTradeNo = wechatpay.WechatPayUtils.createNonce();
            com.raldetro.app.DidianMainApplication.config.getClass();
            com.raldetro.app.DidianMainApplication didianMainApplication = AppInstanceProvider.getApplication();
            Intrinsics.checkNotNullParameter(outTradeNo, "<set-?>");
            didianMainApplication.orderId = outTradeNo;
            order.put("out_trade_no", outTradeNo);
            order.put("notify_url", "https://pay.example/payment/generic/notify_pay.php");
            java.lang.String attachValue = this.attach;
            order.put("attach", attachValue);
            org.json.JSONObject amountJson = new org.json.JSONObject();
            // Truncates rather than rounds: 1.5 becomes 150, and 0.015 gives 1.5 and then 1.
            amountJson.put("total", (int) (amountValue.floatValue() * 100.0f));
            amountJson.put("currency", "CNY");
            order.put("amount", amountJson);
            java.lang.String body = order.toString();
            // A second nonce, separate from the trade number; the header and the signed message
            // must carry this same value.
            java.lang.String nonce = wechatpay.WechatPayUtils.createNonce();
            // Seconds since the epoch; the same value appears in the signed message and in the
            // header.
            long timestamp = java.lang.System.currentTimeMillis() / 1000;
            HttpUrl url = wechatpay.WechatPayUtils.transactionUrl;
            // The signed path comes from transactionUrl while the request below uses a literal
            // URL; the two must name the same path and query or the server will reject the
            // signature.
            java.lang.String requestPath = url.encodedPath();
            java.lang.String query = url.encodedQuery();
            if (query != null) {
                requestPath = new java.lang.StringBuilder(requestPath).append("?").append(url.encodedQuery()).toString();
            }
            // Signed message: method, path, timestamp, nonce and body, one per line
            java.lang.StringBuilder builder = new java.lang.StringBuilder("POST\n");
            builder.append(requestPath);
            builder.append("\n");
            builder.append(timestamp);
            // The body appended here must be byte for byte the body that is sent, since the
            // signature covers it.
            builder.append("\n").append(nonce).append("\n").append(body);
            // The message gets a final newline before signing, giving
            // "POST\n<path>\n<timestamp>\n<nonce>\n<body>\n"; the header fields list merchant id,
            // nonce, timestamp, certificate serial and that signature.
            java.lang.String authorization = (((("mchid=\"YOUR_MCH_ID\",") + "nonce_str=\"" + nonce + "\",") + "timestamp=\"" + timestamp + "\",") + "serial_no=\"YOUR_CERT_SERIAL_NO\",") + "signature=\"" + wechatpay.WechatPayUtils.sign(builder.append("\n").toString().getBytes("utf-8")) + "\"";
            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder.add("Authorization", "WECHATPAY2-SHA256-RSA2048 " + authorization);
            headersBuilder.add("Content-Type", "application/json");
            headersBuilder.add("Accept", "application/json");
            Headers headers = headersBuilder.build();
            MediaType mediaType = null;
            MediaType jsonMediaType = null;
            try {
                // This string always parses and declares UTF-8, so the branch below keeps it and
                // its charset; the other branches run only if parsing failed or no charset was
                // declared.
                jsonMediaType = MediaType.get("application/json; charset=utf-8");
            } catch (java.lang.IllegalArgumentException unused) {
            }
            Intrinsics.checkNotNullParameter(body, "content");
            java.nio.charset.Charset charset = Charsets.UTF_8;
            if (jsonMediaType != null) {
                java.nio.charset.Charset declaredCharset = jsonMediaType.charset(null);
                if (declaredCharset == null) {
                    java.lang.String contentTypeWithCharset = jsonMediaType + "; charset=utf-8";
                    Intrinsics.checkNotNullParameter(contentTypeWithCharset, "<this>");
                    try {
                        mediaType = MediaType.get(contentTypeWithCharset);
                    } catch (java.lang.IllegalArgumentException unused2) {
                    }
                } else {
                    mediaType = jsonMediaType;
                    charset = declaredCharset;
                }
            } else {
                mediaType = jsonMediaType;
            }
            // With the charset resolved to UTF-8 these are the same bytes that were signed.
            byte[] bytes = body.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            long byteCount = bytes.length;
            long offset = 0;
            long count = length;
            if ((offset | count) < 0L || offset > byteCount || byteCount - offset < count) {
                throw new java.lang.ArrayIndexOutOfBoundsException();
            }
            // Sends the whole array, from offset 0 for its full length.
            RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api.mch.weixin.qq.com/v3/pay/transactions/app");
            requestBuilder.method("POST", requestBody);
            requestBuilder.headers(headers);
            Request request = requestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(unit, "unit");
            // Connect, write and read each time out after 30 seconds, and the IOException that
            // follows propagates to the caller.
            clientBuilder.connectTimeout(30L, unit);
            clientBuilder.writeTimeout(30L, unit);
            clientBuilder.readTimeout(30L, unit);
            OkHttpClient client = clientBuilder.build();
            Response response = client.newCall(request).execute();
            try {
                // Any non-2xx status is turned into an IOException carrying the response
                // description, which closes the response below and propagates.
                if (response.isSuccessful()) {
                    java.lang.String responseBody = response.body().string();
                    // Throws a JSONException if the body is not JSON or lacks prepay_id, taking
                    // the same close-and-rethrow path.
                    java.lang.String prepayId = new org.json.JSONObject(responseBody).getString("prepay_id");
                    // Created with a null app id and then registered with the app id on the next
                    // line before the request is built.
                    com.tencent.mm.opensdk.openapi.IWXAPI iwxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(consumptionActivity, null);
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                    com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = "YOUR_MCH_ID";
                    payReq.prepayId = prepayId;
                    payReq.packageValue = "Sign=WXPay";
                    // The client-side request gets its own nonce and timestamp; they need not
                    // match the ones used for the order header.
                    payReq.nonceStr = wechatpay.WechatPayUtils.createNonce();
                    payReq.timeStamp = java.lang.String.valueOf(java.lang.System.currentTimeMillis() / 1000);
                    // The app-side signature covers app id, timestamp, nonce and prepay id in that
                    // order, each followed by a newline; changing the order or a field after
                    // signing invalidates it.
                    java.lang.String signMessage = payReq.appId + "\n" + payReq.timeStamp + "\n" + payReq.nonceStr + "\n" + payReq.prepayId + "\n";
                    payReq.sign = wechatpay.WechatPayUtils.sign(signMessage.getBytes("utf-8"));
                    // SDK calls are posted to the UI thread; this method returns without waiting
                    // for them.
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
            // Success path closes the response here, because the catch above only runs on failure.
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
