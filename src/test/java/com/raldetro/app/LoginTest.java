package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import app.license.AccountStore;

/** S6: a WeChat login granted in the WeChat app signs the user in through the sign-in stand-in, with no licence. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** WeChat hands the granted auth code to WXEntryActivity: token, profile, then the app's sign-in. */
    @Test
    public void grantedWechatLoginSignsIn() throws Exception {
        SystemClock.setCurrentTimeMillis(1717200000000L);
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
        try (ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup()) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = "granted-code";
            controller.get().onResp(resp);
            JobSupport.waitFor("the signed-in user", () -> "WEIXIN".equals(user.getString("signType", null)));
            assertFalse("the user id is stored", user.getString("userId", "").isEmpty());
            assertEquals("the sign-in stand-in holds no licence", Boolean.FALSE, new AccountStore(controller.get()).isLicenseValid());
        }
    }
}
