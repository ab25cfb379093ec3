package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.raldetro.app.gis_tools.DidianWebPhotoView;
import com.raldetro.app.gis_tools.GisCoordGuide;
import com.raldetro.app.gis_tools.VersionUpdateLog;
import com.raldetro.app.usersstat.UsersList;
import com.raldetro.app.wxapi.WXEntryActivity;

import app.users.ui.UsersAdapter;

/** S11, S12: the web pages and the admin's user statistics, each opened as the app opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /** S5: a notice newer than the one read shows at the start of the main screen (toast, badge on the message button) and its title in About; a notice already read sets only the title. */
    @Test
    public void newNoticeShowsAtStartAndInAbout() throws Exception {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("app_setting_info", Context.MODE_PRIVATE);
        settings.edit().putBoolean("privacyPolicy", true).commit();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            JobSupport.waitFor("the notice", () -> main.get().messageBadge != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("新消息:"));
        }
        try (ActivityController<AboutDidian> a = Robolectric.buildActivity(AboutDidian.class).setup()) {
            assertEquals("消息", ((TextView) a.get().findViewById(R.id.infoTitle)).getText().toString());
        }
        settings.edit().putInt("appInfoCode", 1).commit();
        ShadowToast.reset();
        DidianMainApplication.getInstance().infoTitle = "";
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            JobSupport.waitFor("the notice's title", () -> "消息".equals(DidianMainApplication.getInstance().infoTitle));
            assertEquals("no toast for a notice read", 0, ShadowToast.shownToastCount());
        }
    }

    /** S11: the coordinate-system bar opens GisCoordGuide on the guide page; About's update-log row opens VersionUpdateLog on the log. */
    @Test
    public void guideAndVersionLogLoadTheirPages() {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<GisCoordGuide> g = SettingsScreensTest.clickOpens(main.get(), main.get().findViewById(R.id.mapPCSinfo), GisCoordGuide.class)) {
            WebView page = g.get().findViewById(R.id.didianWebSite);
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Dd-page/tutorial/gisguide.html"));
        }
        try (ActivityController<SettingsActivity> c = SettingsScreensTest.openSettings();
             ActivityController<AboutDidian> a = SettingsScreensTest.clickOpens(c.get(), c.get().findViewById(R.id.setting_appabout), AboutDidian.class);
             ActivityController<VersionUpdateLog> v = SettingsScreensTest.clickOpens(a.get(), a.get().findViewById(R.id.about_UpdateLog), VersionUpdateLog.class)) {
            assertTrue(shadowOf(v.get().getWebView()).getLastLoadedUrl().endsWith("/dd-page/versionUpdateLog.html"));
        }
    }

    /** S5: About's website row opens WebSite on the app's home page, which the backend serves. */
    @Test
    public void websiteRowShowsHomePage() throws Exception {
        try (ActivityController<AboutDidian> a = Robolectric.buildActivity(AboutDidian.class).setup();
             ActivityController<WebSite> w = SettingsScreensTest.clickOpens(a.get(), a.get().findViewById(R.id.about_webSite), WebSite.class)) {
            String url = shadowOf(w.get().webView).getLastLoadedUrl();
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        }
    }

    /** S11: a base map's thumbnail opens DidianWebPhotoView, which saves the image the photo service scaled for it. */
    @Test
    public void baseMapThumbnailOpensPhotoViewer() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = main.get();
            JobSupport.press(activity.findViewById(R.id.SwitchMaps));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            RecyclerView list = dialog.findViewById(R.id.selectionBaseMap);
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 2000);
            View thumb = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selectionMapImg);
            try (ActivityController<DidianWebPhotoView> p = SettingsScreensTest.clickOpens(activity, thumb, DidianWebPhotoView.class)) {
                DidianWebPhotoView viewer = p.get();
                File saved = new File(viewer.getExternalFilesDir(null), viewer.getFileName());
                // saved, then shown: the viewer's bar and spinner gone (its last step), so none of its work is left to come
                JobSupport.waitFor("the scaled image", () -> saved.length() > 0 && viewer.myphotoxml.progress.getVisibility() == View.GONE
                        && viewer.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
                assertTrue(viewer.getImageUrl().endsWith(viewer.getFileName()));
            }
            // the base-map dialog closes: a thumbnail's late load would lay it out in the next test
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Once the day's list is in, searches the id and returns the search's own list (the day's may look the same), its dialog gone: a late answer would post into the next test. */
    private static RecyclerView.Adapter<?> search(UsersList users, String id) throws InterruptedException {
        RecyclerView list = users.findViewById(R.id.userList_recycler);
        JobSupport.waitFor("the day's users", () -> !users.loadingDialog.isShowing() && list.getAdapter() != null);
        RecyclerView.Adapter<?> dayList = list.getAdapter();
        ((EditText) users.findViewById(R.id.usersList_search)).setText(id);
        users.findViewById(R.id.usersList_searchButton).performClick();
        JobSupport.waitFor("the search's list", () -> list.getAdapter() != dayList && !users.loadingDialog.isShowing());
        return list.getAdapter();
    }

    /** S12: signed in, the users button opens UsersList; a search by an administrator's id tallies the day's users. */
    @Test
    public void usersListShowsStatistics() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit().putBoolean("onoff", true).commit();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<UsersList> u = SettingsScreensTest.clickOpens(main.get(), main.get().findViewById(R.id.UsersLoginStat), UsersList.class)) {
            search(u.get(), "admin-0001");
            assertTrue(u.get().summaryText.getText().toString().contains("活跃:"));
        }
    }

    /** S12: the id searched for is the user looked up: a user signed in today is listed. */
    @Test
    public void usersListLooksUpTheUserSearched() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the backend keeps its users' times in China's time
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
        try (ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
             ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            LoginTest.signInWithWechat(entry.get(), user);
            try (ActivityController<UsersList> u = SettingsScreensTest.clickOpens(main.get(), main.get().findViewById(R.id.UsersLoginStat), UsersList.class)) {
                UsersAdapter found = (UsersAdapter) search(u.get(), user.getString("userId", ""));
                assertEquals(1, found.getItemCount());
                assertEquals(user.getString("userId", ""), found.users.getJSONObject(0).getString("user_id"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
