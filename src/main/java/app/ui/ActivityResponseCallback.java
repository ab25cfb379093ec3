/*
 * Handles the result of an OkHttp request for one of five screens, chosen by mode: an app info
 * code check, a text-or-JSON reply, a reverse geocode before a photo is watermarked, a user list
 * with daily counts, and a token exchange. onResponse parses the body, and onFailure reacts when
 * the call itself fails; both cast activity to the screen type that mode expects. Most results go
 * back to the screen as runnables posted with runOnUiThread. The photo case instead calls the
 * screen's save routine or starts a Luban compression job. Checked exceptions from reading or
 * parsing escape unchanged through sneakyThrow.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.widget.TipMarker;
import app.geo.MapConfig;
import app.gis.ui.CompressErrorHandler;
import app.gis.ui.WatermarkSeekListener;
import app.handler.DispatchRunnable;
import app.login.ErrorToastTask;
import app.users.ui.DialogOrToastTask;

import com.raldetro.app.AboutDidian;
import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.gis_tools.WatermarkImage;
import com.raldetro.app.usersstat.UsersList;
import com.raldetro.app.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import top.zibin.luban.Luban;

public final class ActivityResponseCallback implements Callback {
    /**
     * Selects both the branch and the required activity type: 0 AboutDidian, 1
     * ConsumptionActivity, 2 WatermarkImage, 3 UsersList, and any other value WXEntryActivity. A
     * mismatched pair fails with ClassCastException when the callback runs.
     */
    public final int mode;
    public final Activity activity;

    public ActivityResponseCallback(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            Response networkResponse = response;
            switch (this.mode) {
                case 0:
                    // The body is read only for a successful response, but the response is closed
                    // at the end either way.
                    ResponseBody body2 = networkResponse.body();
                    if (networkResponse.isSuccessful()) {
                        String content = body2.string();
                        // Code must be an int in the JSON. Otherwise getInt throws JSONException,
                        // which leaves through the outer catch.
                        JSONObject jSONObject = new JSONObject(content);
                        final AboutDidian aboutDidian = (AboutDidian) activity;
                        // The instance is discarded; only the static appInfoCode and settingPrefs
                        // of MapConfig are used below.
                        new MapConfig(aboutDidian, 12);
                        // The stored code is read once here. Example: stored 5 and server 7 takes
                        // the update branch, stores 7 and posts variant 1; both 7 posts variant 2;
                        // stored 9 and server 7 posts variant 3.
                        int i = MapConfig.appInfoCode;
                        int code = jSONObject.getInt("Code");
                        Runnable runnable;
                        // The server code is newer than the stored one. Every TipMarker among the
                        // siblings of the popup's target view gets a task on the UI thread, then
                        // the new code is stored and variant 1 is posted.
                        if (i < code) {
                            TipMarker popup = aboutDidian.popupWindow;
                            View targetView;
                            ViewParent parent = null;
                            if (popup != null && (targetView = popup.getTargetView()) != null) {
                                parent = targetView.getParent();
                            }
                            try {
                                if (parent instanceof ViewGroup) {
                                    ViewGroup children = (ViewGroup) parent;
                                    for (int k = 0; k < children.getChildCount(); k++) {
                                        View child = children.getChildAt(k);
                                        if (child instanceof TipMarker) {
                                            aboutDidian.runOnUiThread(new androidx.activity.b_2(7, child));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while walking the siblings is only printed, so the new
                                // code is still stored below.
                                System.out.println(e);
                            }
                            int code3 = jSONObject.getInt("Code");
                            // apply writes the preference asynchronously; MapConfig.appInfoCode
                            // itself is not assigned here.
                            MapConfig.settingPrefs.edit().putInt("appInfoCode", code3).apply();
                            runnable = new AboutDidianRunnable(aboutDidian, 1);
                        } else {
                            // Reached only when the stored code is at least the server code, so
                            // equality selects variant 2 and a larger stored code selects variant
                            // 3.
                            if (MapConfig.appInfoCode == jSONObject.getInt("Code")) {
                                runnable = new AboutDidianRunnable(aboutDidian, 2);
                            } else {
                                runnable = new AboutDidianRunnable(aboutDidian, 3);
                            }
                        }
                        // Exactly one of the three variants is posted for each successful
                        // response.
                        aboutDidian.runOnUiThread(runnable);
                    }
                    networkResponse.close();
                    return;
                case 1:
                    // A non-successful response posts nothing and is only closed.
                    if (networkResponse.isSuccessful()) {
                        String responseData = networkResponse.body().string();
                        // Replies are matched exactly and case-sensitively, without trimming,
                        // unlike mode 3. For example, err gives variant 0, while err with a
                        // leading space falls through to the JSON parse.
                        switch (responseData) {
                            case "Error":
                                ((ConsumptionActivity) activity).runOnUiThread(new ToastRunnable((ConsumptionActivity) activity, 1));
                                return;
                            case "err":
                                ((ConsumptionActivity) activity).runOnUiThread(new ToastRunnable((ConsumptionActivity) activity, 0));
                                return;
                            case "null":
                                ((ConsumptionActivity) activity).runOnUiThread(new ToastRunnable((ConsumptionActivity) activity, 2));
                                return;
                            default:
                                // Any reply other than the three words must be a JSON object. A
                                // parse failure is handed to variant 11 with the exception instead
                                // of propagating.
                                try {
                                    ((ConsumptionActivity) activity).runOnUiThread(new DispatchRunnable(10, (ConsumptionActivity) activity, new JSONObject(responseData)));
                                    return;
                                } catch (Exception e4) {
                                    ((ConsumptionActivity) activity).runOnUiThread(new DispatchRunnable(11, (ConsumptionActivity) activity, e4));
                                    return;
                                }
                        }
                    }
                    networkResponse.close();
                    return;
                case 2:
                    // The body is read and printed for every status, but only 200 is parsed. Any
                    // other code goes straight to saving with placeText unchanged.
                    int responseCode2 = networkResponse.code();
                    String sb = "------------responseCode:" + responseCode2;
                    System.out.println(sb);
                    String responseData2 = networkResponse.body().string();
                    String sb2 = "搜索结果：\n".concat(responseData2).toString();
                    System.out.println(sb2);
                    if (responseCode2 == 200) {
                        try {
                            JSONObject result = new JSONObject(responseData2);
                            // All four keys must exist under result.addressComponent. getString
                            // throws on any missing one, so placeText is set only when all four
                            // are present; otherwise the error is just printed.
                            String city = result.getJSONObject("result").getJSONObject("addressComponent").getString("city");
                            String county = result.getJSONObject("result").getJSONObject("addressComponent").getString("county");
                            String town = result.getJSONObject("result").getJSONObject("addressComponent").getString("town");
                            String poi = result.getJSONObject("result").getJSONObject("addressComponent").getString("poi");
                            System.out.println("市：" + city + " \n");
                            System.out.println("县：" + county + " \n");
                            System.out.println("镇：" + town + " \n");
                            System.out.println("地点：" + poi + " \n");
                            ((WatermarkImage) activity).placeText = county + town + poi;
                        } catch (Exception e6) {
                            System.out.println("-------err:" + e6);
                        }
                    }
                    // Processing continues after a geocode failure, so the photo is saved or
                    // compressed even when no place text was found.
                    WatermarkImage watermarkImage2 = (WatermarkImage) activity;
                    File file3 = watermarkImage2.sourceFile;
                    // sourceFile must be set before the request; if it is null, this check throws
                    // NullPointerException.
                    Intrinsics.checkNotNull(file3);
                    // Integer division by 1024 gives whole kilobytes, so files under 1024 KB
                    // (1,048,576 bytes) are saved directly. For example, 900,000 bytes gives 878
                    // and is saved as is, while 2,000,000 bytes gives 1953 and is compressed.
                    if (file3.length() / 1024 < 1024) {
                        // cachedFile points at the same File object as sourceFile, not a copy.
                        watermarkImage2.cachedFile = watermarkImage2.sourceFile;
                        File sourceFile = watermarkImage2.cachedFile;
                        Intrinsics.checkNotNull(sourceFile);
                        watermarkImage2.saveWatermarkedImage(sourceFile);
                    } else {
                        // Nothing is saved on this path here. Completion is left to the
                        // CompressErrorHandler and rename listener set on the request, which
                        // writes into the external cache directory.
                        Luban.Builder imageMessage = Luban.with((WatermarkImage) activity);
                        imageMessage.load(watermarkImage2.sourceFile);
                        // Luban leaves files under 1024 KB uncompressed, matching the threshold
                        // above.
                        imageMessage.ignoreBy(1024);
                        File cacheDir = watermarkImage2.getExternalCacheDir();
                        Intrinsics.checkNotNull(cacheDir);
                        String cacheDirPath = cacheDir.getAbsolutePath();
                        imageMessage.setTargetDir(cacheDirPath);
                        imageMessage.filter(new PhotoCompressFilter());
                        imageMessage.setCompressListener(new CompressErrorHandler((WatermarkImage) activity, 1));
                        // The output keeps the name of the loaded file and is written to the
                        // target directory set above.
                        imageMessage.setRenameListener(filePath -> new File(filePath).getName());
                        imageMessage.launch();
                    }
                    return;
                case 3:
                    UsersList usersList = (UsersList) activity;
                    // Variant 1 is posted before the body is read, for every response including
                    // failed status codes. A non-successful status posts nothing else.
                    usersList.runOnUiThread(new DialogOrToastTask(usersList, 1));
                    // The reply is trimmed, so surrounding whitespace or a trailing newline still
                    // matches the words below.
                    String responseData3 = StringsKt.trim(networkResponse.body().string()).toString();
                    if (networkResponse.isSuccessful()) {
                        // Matching is exact and case-sensitive: error gives variant 2, err gives
                        // variant 4 and null gives variant 3.
                        switch (responseData3) {
                            case "error":
                                ((UsersList) activity).runOnUiThread(new DialogOrToastTask((UsersList) activity, 2));
                                return;
                            case "err":
                                ((UsersList) activity).runOnUiThread(new DialogOrToastTask((UsersList) activity, 4));
                                return;
                            case "null":
                                ((UsersList) activity).runOnUiThread(new DialogOrToastTask((UsersList) activity, 3));
                                return;
                            default:
                                try {
                                    // The response must parse as a JSON object or a JSON array
                                    int isJson = 1;
                                    try {
                                        new JSONObject(responseData3);
                                    } catch (JSONException e3) {
                                        try {
                                            new JSONArray(responseData3);
                                        } catch (JSONException e4) {
                                            isJson = 0;
                                        }
                                    }
                                    if (isJson == 0) {
                                        ((UsersList) activity).runOnUiThread(new DialogOrToastTask((UsersList) activity, 5));
                                        return;
                                    }
                                    // Only an array gets past this line. A JSON object passes the
                                    // check above but makes this parse throw, and the outer catch
                                    // then posts variant 5 as it does for non-JSON.
                                    JSONArray jsonArray = new JSONArray(responseData3);
                                    // Each array element adds one to either newTodayCount or
                                    // otherCount, depending on user_initial_date, while
                                    // amountTodayCount is counted separately from
                                    // user_amount_time. When the loop finishes, the first two
                                    // therefore sum to the element count.
                                    Ref.IntRef newTodayCount = new Ref.IntRef();
                                    Ref.IntRef amountTodayCount = new Ref.IntRef();
                                    Ref.IntRef otherCount = new Ref.IntRef();
                                    int length3 = jsonArray.length();
                                    for (int i4 = 0; i4 < length3; i4++) {
                                        try {
                                            // Elements are re-parsed from their string form, so
                                            // each must be a JSON object with both
                                            // user_amount_time and user_initial_date keys.
                                            JSONObject jsonObject2 = new JSONObject(jsonArray.get(i4).toString());
                                            // The literal text null in user_amount_time skips the
                                            // amount count.
                                            boolean amountTimeNull = Intrinsics.areEqual(jsonObject2.getString("user_amount_time"), "null");
                                            List fieldsList = CollectionsKt.emptyList();
                                            if (!amountTimeNull) {
                                                String amountTime = jsonObject2.getString("user_amount_time");
                                                List amountTimeSlices = new Regex(" ").split(amountTime, 0);
                                                List amountTimeParts = CollectionsKt.emptyList();
                                                // Drop trailing empty parts of the split
                                                if (!amountTimeSlices.isEmpty()) {
                                                    ListIterator it = amountTimeSlices.listIterator(amountTimeSlices.size());
                                                    while (it.hasPrevious()) {
                                                        if (((String) it.previous()).length() != 0) {
                                                            amountTimeParts = CollectionsKt.take((Iterable) amountTimeSlices, it.nextIndex() + 1);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Only the part before the first space is compared
                                                // with currentDate; e.g. the value D 10:00 counts
                                                // when currentDate is D. A value made only of spaces
                                                // leaves the list empty, and indexing it throws.
                                                if (Intrinsics.areEqual((String) ((Collection) amountTimeParts).toArray(new String[0])[0], ((UsersList) activity).currentDate)) {
                                                    amountTodayCount.element++;
                                                }
                                            }
                                            // A null initial date counts toward otherCount, as
                                            // does any date other than currentDate.
                                            if (Intrinsics.areEqual(jsonObject2.getString("user_initial_date"), "null")) {
                                                otherCount.element++;
                                            } else {
                                                String initialDate = jsonObject2.getString("user_initial_date");
                                                Intrinsics.checkNotNull(initialDate);
                                                List initialDateSlices = new Regex(" ").split(initialDate, 0);
                                                // Drop trailing empty parts of the split
                                                if (!initialDateSlices.isEmpty()) {
                                                    ListIterator it = initialDateSlices.listIterator(initialDateSlices.size());
                                                    while (it.hasPrevious()) {
                                                        if (((String) it.previous()).length() != 0) {
                                                            fieldsList = CollectionsKt.take((Iterable) initialDateSlices, it.nextIndex() + 1);
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (Intrinsics.areEqual((String) ((Collection) fieldsList).toArray(new String[0])[0], ((UsersList) activity).currentDate)) {
                                                    newTodayCount.element++;
                                                } else {
                                                    otherCount.element++;
                                                }
                                            }
                                        } catch (Exception e7) {
                                            // A failing element, such as one with a missing key or
                                            // an all-space value, is printed and ends processing.
                                            // No counts reach the screen.
                                            System.out.println(e7);
                                            return;
                                        }
                                    }
                                    ((UsersList) activity).runOnUiThread(new MultiTaskRunnable((UsersList) activity, jsonArray, otherCount, newTodayCount, amountTodayCount, 6));
                                    return;
                                } catch (Exception e8) {
                                    System.out.println(e8);
                                    ((UsersList) activity).runOnUiThread(new DialogOrToastTask((UsersList) activity, 5));
                                    return;
                                }
                        }
                    }
                    return;
                default:
                    // Expects a token reply; a non-successful response is ignored. A missing key
                    // or parse error is shown through variant 1 instead of propagating.
                    if (networkResponse.isSuccessful()) {
                        try {
                            JSONObject jSONObject3 = new JSONObject(networkResponse.body().string());
                            String accessToken = jSONObject3.getString("access_token");
                            String refreshToken = jSONObject3.getString("refresh_token");
                            String openId = jSONObject3.getString("openid");
                            WXEntryActivity.fetchUserInfo((WXEntryActivity) activity, accessToken, refreshToken, openId);
                        } catch (Exception e9) {
                            ((WXEntryActivity) activity).runOnUiThread(new ErrorToastTask((WXEntryActivity) activity, e9, 1));
                        }
                    }
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                ((ConsumptionActivity) activity).runOnUiThread(new ToastRunnable((ConsumptionActivity) activity, 3));
                return;
            case 2:
                System.out.println("TAG请求失败: " + e.getMessage());
                // Without a geocode, the source goes straight to saveWatermarkedImage, skipping
                // the size check and compression. placeText keeps its earlier value.
                WatermarkImage watermarkImage2 = (WatermarkImage) activity;
                File file3 = watermarkImage2.sourceFile;
                Intrinsics.checkNotNull(file3);
                watermarkImage2.saveWatermarkedImage(file3);
                return;
            case 3:
                ((UsersList) activity).runOnUiThread(new DialogOrToastTask((UsersList) activity, 0));
                return;
            default:
                return;
        }
    }

    // Rethrows checked exceptions without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
