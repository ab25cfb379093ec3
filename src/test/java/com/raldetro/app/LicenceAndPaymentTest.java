package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.license.AccountStore;
import com.raldetro.app.wxapi.WXEntryActivity;
import app.ui.AppInstanceProvider;
import app.ui.MainEventHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs M25 (the licence gate) and S7 (the payment screen it opens); uses the backend stand-in (stubs/server/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class LicenceAndPaymentTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** Runs the main looper until the condition holds (background network threads post to it). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A signed-in user with no licence stored: a gated menu action (the open-file menu, MainEventHandler default) opens ConsumptionActivity. */
    static Intent gatedActionWithoutLicence() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit().putBoolean("onoff", true).commit();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = main.get();
            View button = activity.findViewById(R.id.openFileButton);
            PopupMenu menu = new PopupMenu(activity, button);
            menu.inflate(R.menu.outfile_menu);
            MenuItem item = menu.getMenu().findItem(R.id.openFileShp);
            new MainEventHandler(activity, 9).onMenuItemClick(item);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the gate opens a screen", next);
            return next;
        }
    }

    /** M25: without a licence the gated action opens the payment screen instead of running. */
    @Test
    public void gatedActionWithoutLicenceOpensPayment() {
        SystemClock.setCurrentTimeMillis(1717200000000L);
        Intent next = gatedActionWithoutLicence();
        assertEquals(ConsumptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("你的服务已到期，请资助！", next.getStringExtra("prompt"));
    }

    /** M25: signed out, the open-file menu's item shows the sign-in sheet, not the payment screen; once WeChat's sign-in returns, the same item reaches the licence gate (the coin offer). */
    @Test
    public void signedOutUserIsAskedToSignIn() throws Exception {
        SystemClock.setCurrentTimeMillis(1717200000000L);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = main.get();
            activity.findViewById(R.id.openFileButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.openFileShp);
            assertNull("no payment screen", shadowOf(activity).getNextStartedActivity());
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("登录用户可进行下步操作!", ((TextView) sheet.findViewById(R.id.promptText)).getText().toString());
            sheet.findViewById(R.id.weiXin_login).performClick();
            try (ActivityController<WXEntryActivity> wechat = Robolectric.buildActivity(WXEntryActivity.class).setup()) {
                LoginTest.signInWithWechat(wechat.get(), RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE));
            }
            activity.findViewById(R.id.openFileButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.openFileShp);
            // signed in: the licence gate, here the stand-in's one coin offered for the expired service
            assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("你的服务已到期，还有1个地点币可用"));
        }
    }

    /** S7: the payment screen lists the plans and the expiry from the backend; paying by Alipay or WeChat Pay ends unpaid and no licence follows. */
    @Test
    public void paymentListsPlansAndEndsUnpaid() throws Exception {
        SystemClock.setCurrentTimeMillis(1717200000000L);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit().putString("userId", "user-0003").commit();
        Intent next = gatedActionWithoutLicence();
        try (ActivityController<ConsumptionActivity> c = Robolectric.buildActivity(ConsumptionActivity.class, next).setup()) {
            ConsumptionActivity pay = c.get();
            waitFor(() -> pay.progressBar.getVisibility() == View.GONE);
            assertTrue(pay.monthFinancesLayout.isClickable());
            assertFalse(pay.monthNameText.getText().toString().isEmpty());
            assertFalse(pay.expirationDateText.getText().toString().isEmpty());

            pay.monthFinancesLayout.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.zifubao_payment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertNotEquals(sheet, loading);
            waitFor(() -> !loading.isShowing());
            // WeChat Pay: the billing stand-in takes the order (a prepay id), which goes to WeChat (absent) unpaid
            pay.monthFinancesLayout.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.weiXin_payment).performClick();
            waitFor(() -> AppInstanceProvider.getApplication().scale > 0);

            c.pause().stop().restart().start().resume();
            assertNotEquals("paid", AppInstanceProvider.getApplication().status);
            assertNotEquals(Boolean.TRUE, new AccountStore(pay).isLicenseValid());
        }
    }
}
