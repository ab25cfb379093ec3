/*
 * Processes the two HTTP responses of a third-party login flow, with type choosing which one an
 * instance handles. Any non-zero type expects the provider's user-info JSON and passes openid,
 * sex, nickname and avatar URL, together with the stored openId and refreshToken, to a
 * WeChatLoginTask on a new thread. Type 0 expects the app server's reply. Valid JSON is copied
 * into MapConfig and its userPrefs, then a success toast finishes the activity, while unparsable
 * text takes the error paths. UI work is posted through runOnUiThread because OkHttp delivers
 * these callbacks off the main thread.
 */
package app.login;

import android.icu.text.SimpleDateFormat;

import com.raldetro.app.wxapi.WXEntryActivity;

import app.handler.DispatchRunnable;

import app.gis.ui.WeChatLoginTask;

import app.geo.MapConfig;

import app.license.AccountStore;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Date;

import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

// Handles the responses of the WeChat login requests; type selects which request.
public final class WechatLoginCallback implements Callback {
    /**
     * 0 selects the server-reply handling in both onResponse and onFailure. Every other value
     * selects the user-info handling.
     */
    public final int type;
    public final WXEntryActivity activity;
    /**
     * Stored through setAccessToken on a successful type 0 reply, and otherwise handed on to
     * WeChatLoginTask.
     */
    public final String openId;
    public final String refreshToken;

    public WechatLoginCallback(WXEntryActivity activity, String openId, String refreshToken, int type) {
        this.type = type;
        this.activity = activity;
        this.openId = openId;
        this.refreshToken = refreshToken;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            WXEntryActivity wxeActivity = this.activity;
            switch (this.type) {
                case 0: {
                    String result = null;
                    ResponseBody body = response.body();
                    // result stays null when there is no body. Gson then returns null without
                    // throwing, and new JSONObject("null") fails with a JSONException that the
                    // outer catch rethrows.
                    if (body != null && (result = body.string()) != null) {
                        result = StringsKt.trim((CharSequence) result).toString();
                    }
                    Gson mapper = new Gson();
                    try {
                        Date date = new Date();
                        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        // The parsed value is discarded. Only a JsonSyntaxException from this call
                        // changes the path, sending control to the catch below.
                        mapper.fromJson(result, Object.class);
                        JSONObject jsonObject = new JSONObject(String.valueOf(result));
                        // The MapConfig instance itself is discarded. It is built with the
                        // activity and 11 before the static setters and userPrefs are used.
                        new MapConfig(wxeActivity, 11);
                        // Each getString/getInt throws JSONException if its key is missing or has
                        // the wrong type. That skips the rest of the block and any success toast,
                        // while fields already stored keep their new values.
                        MapConfig.setUserId(jsonObject.getString("user_id"));
                        MapConfig.setSex(jsonObject.getInt("user_sex"));
                        MapConfig.setNickName(jsonObject.getString("user_nick_name"));
                        MapConfig.setUserHeadUrl(jsonObject.getString("user_haed_url"));
                        MapConfig.setGrade(jsonObject.getInt("user_grade"));
                        String cat = jsonObject.getString("user_funding_category");
                        MapConfig.userPrefs.edit().putString("fundingCategory", cat).apply();
                        String expDate = jsonObject.getString("user_expiration_date");
                        MapConfig.userPrefs.edit().putString("expirationDate", expDate).apply();
                        // Marks the session on and records the sign-in type. The value stored
                        // through setAccessToken is the openId.
                        MapConfig.setOnOff(Boolean.TRUE);
                        MapConfig.setSignType("WEIXIN");
                        MapConfig.setAccessToken(this.openId);
                        String refreshTokenStr = this.refreshToken;
                        MapConfig.userPrefs.edit().putString("refresh_token", refreshTokenStr).apply();
                        MapConfig.setTempLoginDate(todayString);
                        // isLicenseValid is evaluated on two separate AccountStore instances. The
                        // login bonus grows by one only when it returns FALSE (not null) and the
                        // stored tempLoginDate differs from today's yyyy-MM-dd string.
                        if (new AccountStore(wxeActivity).isLicenseValid() != null
                                && Intrinsics.areEqual(new AccountStore(wxeActivity).isLicenseValid(), Boolean.FALSE)
                                && !Intrinsics.areEqual(MapConfig.tempLoginDate, todayString)) {
                            MapConfig.setLoginGold(MapConfig.loginGold + 1);
                        }
                        // Type 3 shows the success toast, waits 500 ms and finishes the activity.
                        wxeActivity.runOnUiThread(new ToastFinishTask(wxeActivity, 3));
                    } catch (JsonSyntaxException e) {
                        // When the reply was not valid JSON, its exact trimmed text picks the
                        // reaction. "u" and "c" each clear the session with a toast-only task
                        // followed by a finishing task. Any other text goes to DispatchRunnable
                        // with code 26.
                        if (Intrinsics.areEqual(result, "u")) {
                            wxeActivity.runOnUiThread(new ToastFinishTask(wxeActivity, 4));
                            new MapConfig(wxeActivity, 11);
                            // Stores the literal string "null", not a null reference, as the
                            // access token.
                            MapConfig.setAccessToken("null");
                            MapConfig.setOnOff(Boolean.FALSE);
                            wxeActivity.runOnUiThread(new ToastFinishTask(wxeActivity, 5));
                            return;
                        }
                        if (Intrinsics.areEqual(result, "c")) {
                            wxeActivity.runOnUiThread(new ToastFinishTask(wxeActivity, 6));
                            new MapConfig(wxeActivity, 11);
                            MapConfig.setAccessToken("null");
                            // Only the "c" branch also resets the grade, to 3.
                            MapConfig.setGrade(3);
                            MapConfig.setOnOff(Boolean.FALSE);
                            wxeActivity.runOnUiThread(new ToastFinishTask(wxeActivity, 7));
                            return;
                        }
                        wxeActivity.runOnUiThread(new DispatchRunnable(26, wxeActivity, result));
                    }
                    return;
                }
                default:
                    // An unsuccessful user-info response is dropped after its body is closed, with
                    // no message to the user.
                    if (response.isSuccessful()) {
                        Intrinsics.checkNotNull(response.body());
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String openid = jsonObject.getString("openid");
                        int sex = jsonObject.getInt("sex");
                        String nickname = jsonObject.getString("nickname");
                        String headimgurl = jsonObject.getString("headimgurl");
                        Intrinsics.checkNotNull(openid);
                        Intrinsics.checkNotNull(nickname);
                        Intrinsics.checkNotNull(headimgurl);
                        String openId = this.openId;
                        String refreshToken = this.refreshToken;
                        // The login task runs on a new thread rather than on the callback thread,
                        // receiving its seven values through invoke.
                        Thread thread = new Thread(new WeChatLoginTask(sex, wxeActivity, openid, nickname, headimgurl, openId, refreshToken)::invoke);
                        thread.start();
                    } else {
                        ResponseBody errorBody = response.body();
                        if (errorBody != null) {
                            errorBody.close();
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException from body().string() and JSONException are
            // rethrown unchanged through sneakyThrow, since onResponse cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Only type 0 reports a failed call, through DispatchRunnable code 27 on the UI thread.
        // For other types the IOException is ignored after the parameter check.
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                System.out.println(("Failed request api :( " + e.getMessage()));
                WXEntryActivity wxeActivity = this.activity;
                wxeActivity.runOnUiThread(new DispatchRunnable(27, e, wxeActivity));
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                return;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
