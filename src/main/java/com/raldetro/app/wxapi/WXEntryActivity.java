package com.raldetro.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import app.handler.Holder;

import app.login.ToastFinishTask;
import app.login.WechatLoginCallback;

import app.ui.MapActionTask2;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The entry the WeChat OpenSDK calls back (it must be named <package>.wxapi.WXEntryActivity). It
 * receives the answer to the SendAuth request that the login rows send: on success the auth code
 * goes to the app's access-token endpoint (MapActionTask2, ActivityResponseCallback), then
 * fetchUserInfo asks for the user's profile and WechatLoginCallback logs the user in. Without the
 * WeChat app nothing is delivered and the screen closes at once.
 */
public final class WXEntryActivity extends Holder implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent is false when the intent doesn't come from WeChat: nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    /**
     * Cancel, denial and other failures show their toast and finish (ToastFinishTask 0, 1, 2). A
     * granted login sends the code on, off the UI thread.
     */
    @Override
    public final void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    MapActionTask2 task = new MapActionTask2(6, ((SendAuth.Resp) resp).code, this);
                    new Thread(task::invoke).start();
                    return;
                }
                finish();
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                runOnUiThread(new ToastFinishTask(this, 0));
                return;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                runOnUiThread(new ToastFinishTask(this, 1));
                return;
            default:
                runOnUiThread(new ToastFinishTask(this, 2));
        }
    }

    /**
     * Asks WeChat for the profile of openId. WechatLoginCallback (type 1) then signs the user in
     * with the app's server; it keeps openId as the account id (MapConfig.accessToken) and the
     * refresh token.
     */
    public static void fetchUserInfo(WXEntryActivity activity, String accessToken, String refreshToken, String openId) {
        try {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + URLEncoder.encode(accessToken, "UTF-8")
                    + "&openid=" + URLEncoder.encode(openId, "UTF-8");
            Request request = new Request.Builder().url(url).build();
            new OkHttpClient().newCall(request).enqueue(new WechatLoginCallback(activity, openId, refreshToken, 1));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
