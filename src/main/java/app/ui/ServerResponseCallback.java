/*
 * OkHttp callback whose mode selects how a server reply is handled. In mode 0 it posts runnable 17
 * to the UI thread and then reads an errcode from the JSON body. Code 0 switches MapConfig.onOff
 * on and may grant one login gold per day, while 40001 and 42001 trigger follow-up work. Any other
 * mode reads count and resultType from the body and posts one of several UI tasks, including a
 * dialog listing the pois for type 1. Exceptions inside onResponse are routed to onFailure, which
 * posts an error runnable chosen by mode.
 */
package app.ui;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.app.Activity;
import android.icu.text.SimpleDateFormat;

import com.raldetro.app.MainActivity;

import app.geo.MapConfig;
import app.gis.ui.UserLoginTask;
import app.handler.ShareContext;
import app.license.AccountStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerResponseCallback implements Callback {
    public final MainActivity activity;
    public final int mode;

    @Override
    public final void onResponse(final Call call, final Response response) {
        // try-with-resources closes the response on every path, including the early returns.
        try (final Response ignored = response) {
            switch (this.mode) {
                case 0:
                    // Posted before the status check, so runnable 17 runs for failed HTTP statuses
                    // too.
                    activity.runOnUiThread(new MainActivityRunnable(activity, 17));
                    // A non-2xx status in mode 0 falls through to the break with no further work.
                    if (response.isSuccessful()) {
                        final ResponseBody body = response.body();
                        // body.string() reads the whole body; a missing errcode throws
                        // JSONException, which ends up in onFailure.
                        final String string = body.string();
                        final int errcode = new JSONObject(string).getInt("errcode");
                        new MapConfig(activity, 11);
                        if (errcode != 0) {
                            // 40001 posts runnable 18 and 42001 starts a UserLoginTask on a new
                            // Thread; any other nonzero errcode is ignored.
                            if (errcode != 40001) {
                                if (errcode != 42001) {
                                    return;
                                }
                                ShareContext shareContext = new ShareContext(activity);
                                String userId = MapConfig.userId;
                                // getPackageInfo can throw a checked NameNotFoundException, which
                                // is reported through onFailure.
                                String versionName = ((Activity) shareContext.activity).getPackageManager().getPackageInfo(((Activity) shareContext.activity).getPackageName(), 0).versionName;
                                UserLoginTask loginTask = new UserLoginTask(userId, "WEIXIN", versionName, shareContext, 1);
                                new Thread(loginTask::invoke).start();
                                return;
                            }
                            else {
                                activity.runOnUiThread(new MainActivityRunnable(activity, 18));
                                return;
                            }
                        }
                        else {

                            // Only ever switches the flag on here, never off.
                            if (!MapConfig.onOff) {
                                MapConfig.setOnOff(true);
                            }

                            // 获取当前时间的日期部分
                            final Date currentDate = new Date();
                            // The yyyy-MM-dd string uses the default time zone and is compared
                            // with tempLoginDate, which limits the grant to once per calendar day.
                            final String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);

                            // 判断是否上次赠送金币时间是否等于当前时间
                            if (new AccountStore(activity).isLicenseValid() != null
                                    && Objects.equals(new AccountStore(activity).isLicenseValid(), Boolean.FALSE)
                                    && !Objects.equals(MapConfig.tempLoginDate, formattedDate)) {
                                // Reached only when isLicenseValid returns FALSE, not null or
                                // TRUE, and tempLoginDate differs from today. Storing today's date
                                // makes later replies on the same day fail the date check.
                                MapConfig.setTempLoginDate(formattedDate);
                                MapConfig.setLoginGold(MapConfig.loginGold + 1);

                            }

                            return;
                        }
                    }
                    break;
                default:
                    // In modes other than 0, an unsuccessful response posts nothing.
                    if (response.isSuccessful()) {
                        final ResponseBody body = response.body();
                        final String json = body.string();
                        final JSONObject result = new JSONObject(json);
                        // count arrives as a string; a non-numeric value throws
                        // NumberFormatException, reported through onFailure.
                        final String countText = result.getString("count");
                        final int count = Integer.parseInt(countText);
                        final int resultType = result.getInt("resultType");
                        // Dispatch on resultType once count is positive: type 1 shows a dialog of
                        // the pois, type 2 posts task 8, and type 3 posts MainUiRunnable2 with the
                        // full result. Count 0 or any other type posts task 9.
                        if (count > 0 && resultType == 1) {
                            final JSONArray pois = result.getJSONArray("pois");
                            // Each poi is turned into a fresh JSONObject through its string form
                            // before being added.
                            ArrayList list = new ArrayList();
                            final int length = pois.length();
                            for (int index = 0; index < length; ++index) {
                                new JSONObject(pois.get(index).toString());
                                list.add(new JSONObject(pois.get(index).toString()));
                            }
                            activity.runOnUiThread(new DialogShowTask(activity, count, list));
                            break;
                        }
                        if (count > 0 && resultType == 2) {
                            activity.runOnUiThread(new MainTaskRunnable(activity, 8));
                            break;
                        }
                        if (count > 0 && resultType == 3) {
                            activity.runOnUiThread(new MainUiRunnable2(activity, result, 1));
                            break;
                        }
                        activity.runOnUiThread(new MainTaskRunnable(activity, 9));
                        break;
                    }
                    break;
            }
        } catch (Throwable thrown) {
            // Any exception, including checked JSON ones, is passed to onFailure as an IOException.
            onFailure(call, new IOException(thrown));
        }
    }

    @Override
    public final void onFailure(final Call call, final IOException e) {
        // Mode 0 passes the exception itself to IoErrorRunnable; every other mode posts the fixed
        // task 10.
        switch (this.mode) {
            case 0:
                activity.runOnUiThread(new IoErrorRunnable(activity, e, 1));
                break;
            default:
                activity.runOnUiThread(new MainTaskRunnable(activity, 10));
                break;
        }
    }

    public ServerResponseCallback(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
