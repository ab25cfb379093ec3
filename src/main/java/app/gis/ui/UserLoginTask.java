/*
 * Runs one of three network actions, chosen by kind, when invoked as a Kotlin no-argument
 * function. Kinds 0 and 1 post the same three form fields to different login endpoints
 * asynchronously and pass the reply to UserInfoCallback. If enqueuing throws, they post an
 * ErrorToastTask to the UI thread instead. Kind 2 blocks on a GET that reports a trade to the
 * server. It then writes the returned profile fields into the app_user_info preferences and posts
 * an UpgradeResultRunnable with a result code to the UI thread.
 */
package app.gis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;


import app.handler.ShareContext;

import org.json.JSONObject;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Background task: kinds 0 and 1 post the sign-in request; kind 2 confirms a paid upgrade
 * and refreshes the stored user info.
 */
public final class UserLoginTask extends Lambda implements Function0 {

    /**
     * Holds the sign-in user id for kinds 0 and 1; for kind 2 it holds the trade number.
     */
    public final String userId;

    /**
     * Holds the sign-in type for kinds 0 and 1, which is also handed to UserInfoCallback; for kind
     * 2 it holds the amount.
     */
    public final String signType;

    /**
     * Holds the version name for kinds 0 and 1; for kind 2 it holds the category.
     */
    public final String versionName;

    /**
     * Holds a ShareContext for kinds 0 and 1 and an Activity for kind 2. performLogin casts it by
     * kind, so a mismatched pairing throws ClassCastException.
     */
    public final Object context;

    /**
     * 0 and 1 select the two login endpoints; every other value takes the upgrade branch.
     */
    public final int kind;

    /**
     * Always builds kind 2. tradeNo, amount and category are stored in userId, signType and
     * versionName, and the upgrade branch reads them back from those fields.
     */
    public UserLoginTask(Activity activity, String tradeNo, String amount, String category) {
        super(0);
        this.kind = 2;
        this.context = activity;
        this.userId = tradeNo;
        this.signType = amount;
        this.versionName = category;
    }

    /**
     * Meant for kinds 0 and 1, since the upgrade branch casts context to Activity.
     */
    public UserLoginTask(String userId, String signType, String versionName, ShareContext context, int kind) {
        super(0);
        this.kind = kind;
        this.userId = userId;
        this.signType = signType;
        this.versionName = versionName;
        this.context = context;
    }

    /**
     * Every kind runs performLogin and returns Unit.INSTANCE.
     */
    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                performLogin();
                return unit;
            }
            case 1: {
                performLogin();
                return unit;
            }
            default: {
                performLogin();
                return unit;
            }
        }
    }

    /**
     * Kinds 0 and 1 return as soon as the call is enqueued, and their results arrive later on
     * OkHttp's callback thread. Kind 2 finishes all its work, including the network round trip,
     * before returning.
     */
    public void performLogin() {
        switch (kind) {
            case 0: {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("userID", userId);
                formBuilder.add("signType", signType);
                formBuilder.add("versionName", versionName);
                FormBody body = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.method("POST", body);
                requestBuilder.url("https://www.service.example/gis_user/connect/default_notes_login.php");
                Request request = requestBuilder.build();
                OkHttpClient client = new OkHttpClient();
                // Only failures while creating or enqueuing the call land in this catch; errors
                // after enqueue reach UserInfoCallback instead.
                try {
                    Call call = client.newCall(request);
                    ShareContext shareContext = (ShareContext) context;
                    // 调用 enqueue 并传入异步回调
                    call.enqueue(new UserInfoCallback(shareContext, signType, 0));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // The error toast must run on the UI thread, so it is posted through the
                    // activity held by ShareContext. This branch uses code 0, and the kind 1
                    // branch uses code 4.
                    ShareContext shareContext = (ShareContext) context;
                    ((Activity) shareContext.context).runOnUiThread(new ErrorToastTask(shareContext, 0));
                }
                return;
            }
            case 1: {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("userID", userId);
                formBuilder.add("signType", signType);
                formBuilder.add("versionName", versionName);
                FormBody body = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.method("POST", body);
                // Same fields as kind 0; only the endpoint, the callback kind and the error code
                // differ.
                requestBuilder.url("https://www.service.example/gis_user/connect/voucher_timeout_login.php");
                Request request = requestBuilder.build();
                OkHttpClient client = new OkHttpClient();
                try {
                    Call call = client.newCall(request);
                    ShareContext shareContext = (ShareContext) context;
                    call.enqueue(new UserInfoCallback(shareContext, signType, 1));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ShareContext shareContext = (ShareContext) context;
                    ((Activity) shareContext.context).runOnUiThread(new ErrorToastTask(shareContext, 4));
                }
                return;
            }
            default: {
                // In this branch context must be an Activity.
                Activity activity = (Activity) context;
                Context appContext = activity.getApplicationContext();
                SharedPreferences defaultSharedPreferences =
                        appContext.getSharedPreferences("app_user_info", 0);
                String string = defaultSharedPreferences.getString("userId", "");
                // An empty stored userId ends the branch without any request and without posting a
                // UI result.
                if (string != null && string.length() == 0) {
                    return;
                }
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    String string0 = defaultSharedPreferences.getString("userId", "");
                    // Each query value goes through Uri.encode, so characters such as & or = in a
                    // trade number cannot split the parameter list.
                    String url = "https://www.service.example/payment/generic/setGradeUpVersion.php?" +
                            "userId=" + Uri.encode(string0) + "&tradeNo=" + Uri.encode(userId) + "&amount=" + Uri.encode(signType) + "&category=" + Uri.encode(versionName);
                    requestBuilder.url(url);
                    Request request = requestBuilder.build();
                    Call call = client.newCall(request);
                    // execute blocks until the reply arrives, so for this kind invoke must run off
                    // the UI thread.
                    Response response = call.execute();
                    // A non-2xx status falls through without posting any UI result.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String json = body.string();
                        Gson converter = new Gson();
                        try {
                            // The Gson parse result is discarded; a reply Gson cannot read throws
                            // into the catch below.
                            converter.fromJson(json, Object.class);
                            Log.d("OkHttp","-----------json-------"+json);
                            // A missing key among the five makes getString or getInt throw before
                            // apply, so the preferences are updated only when all five fields are
                            // present.
                            JSONObject jsonObject =
                                    new JSONObject(json.toString());
                            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                            editor.putString("nickName", jsonObject.getString("user_nick_name"));
                            editor.putString("userHeadUrl", jsonObject.getString("user_haed_url"));
                            editor.putString("fundingCategory", jsonObject.getString("user_funding_category"));
                            editor.putString("expirationDate", jsonObject.getString("user_expiration_date"));
                            editor.putInt("grade", jsonObject.getInt("user_grade"));
                            // apply writes to disk asynchronously; success code 1 is then posted
                            // to the UI thread.
                            editor.apply();
                            ((Activity) context).runOnUiThread(new UpgradeResultRunnable(1));
                        } catch (Exception e2) {
                            Log.d("OkHttp","-----err-------"+e2);
                            // Plain-text replies are matched the way a string switch works:
                            // hashCode narrows the candidate and equals confirms it. For example,
                            // a body of -1 logs that the server has no such user. Any unmatched
                            // text logs nothing further, and every path here then posts code 2.
                            int hash = json.hashCode();
                            if (hash != 117) {
                                if (hash != 1444) {
                                    if (hash != 3392903) {
                                        if (hash != 67232232) {
                                            if (hash == 96784904 && json.equals("error")) {
                                                Log.d("OkHttp","服务端连接数据时出错");
                                            }
                                        } else if (json.equals("Error")) {
                                            Log.d("OkHttp","服务端查询用户时出错");
                                        }
                                    } else if (json.equals("null")) {
                                        Log.d("OkHttp","更新服务端用户信息后获取数据为空");
                                    }
                                } else if (json.equals("-1")) {
                                    Log.d("OkHttp","服务端无此用户");
                                }
                            } else if (json.equals("u")) {
                                Log.d("OkHttp","升级服务端用户权限时出错");
                            }
                            ((Activity) context).runOnUiThread(new UpgradeResultRunnable(2));
                        }
                    }
                } catch (Exception e0) {
                    // Reached by failures in execute or reading the body, and by anything thrown
                    // inside the inner catch; these post code 3.
                    Activity activity0 = (Activity) activity;
                    activity0.runOnUiThread(new UpgradeResultRunnable(3));
                    e0.printStackTrace();
                }
            }
        }
    }
}
