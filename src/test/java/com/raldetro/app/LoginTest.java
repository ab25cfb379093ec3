package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.raldetro.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.license.AccountStore;

/** S6: a WeChat login granted in the WeChat app signs the user in through the sign-in stand-in, with no licence. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** WeChat hands the granted auth code to WXEntryActivity; waits for the sign-in to be stored in user. */
    static void signInWithWechat(WXEntryActivity entry, SharedPreferences user) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "granted-code";
        entry.onResp(resp);
        // the sign-in ends with the toast that finishes the entry screen (posted after the user is stored)
        JobSupport.waitFor("the signed-in user", () -> "WEIXIN".equals(user.getString("signType", null)) && entry.isFinishing());
    }

    /** S6: at the start, a stored WeChat sign-in whose credential has timed out (42001) signs in again (voucher_timeout_login). */
    @Test
    public void timedOutCredentialSignsInAgainAtStart() throws Exception {
        String openId = "oTimedOut" + System.nanoTime();
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
        user.edit().putBoolean("onoff", true).putString("signType", "WEIXIN").putString("access_token", openId)
                .putString("userId", openId).putString("refresh_token", "RT-stored").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting_info", Context.MODE_PRIVATE).edit().putBoolean("privacyPolicy", true).commit();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // and the start's notice check, which runs beside it, ended
            JobSupport.waitFor("the sign-in made again", () -> user.getString("nickName", "").startsWith("用户") && controller.get().messageBadge != null);
            assertEquals(openId, user.getString("userId", ""));
        }
    }

    /** WeChat hands the granted auth code to WXEntryActivity: token, profile, then the app's sign-in. */
    @Test
    public void grantedWechatLoginSignsIn() throws Exception {
        SystemClock.setCurrentTimeMillis(1717200000000L);
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
        try (ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup()) {
            signInWithWechat(controller.get(), user);
            assertFalse("the user id is stored", user.getString("userId", "").isEmpty());
            assertEquals("the sign-in stand-in holds no licence", Boolean.FALSE, new AccountStore(controller.get()).isLicenseValid());
        }
        // S5: About, account row, copy: the account id copied is the user's (the WeChat openid)
        try (ActivityController<AboutDidian> a = Robolectric.buildActivity(AboutDidian.class).setup()) {
            a.get().findViewById(R.id.userAccountInformation).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.copyUserAccountInformation).performClick();
            ClipboardManager clipboard = (ClipboardManager) a.get().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(user.getString("userId", ""), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
