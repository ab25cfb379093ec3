/*
 * Handles the reply of a user-info request made with OkHttp, storing the returned account fields
 * in MapConfig and reporting problems on the UI thread. Kind 0 first screens the trimmed reply for
 * the codes n and Error and shows a toast for each; any other kind skips that check but may add
 * one login reward per day before parsing. Both paths validate the text with Gson, read it with
 * JSONObject, write the user fields, save the token as sign type with today's date, and set the on
 * flag. A network failure logs the message and posts an ErrorMessageTask whose code follows kind.
 */
package app.gis.ui;

import android.app.Activity;
import android.icu.text.SimpleDateFormat;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import app.geo.MapConfig;
import app.handler.ShareContext;
import app.license.AccountStore;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.text.StringsKt;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class UserInfoCallback implements Callback {

    /**
     * 0 selects the screened path; any other value selects the reward path, in both onResponse and
     * onFailure.
     */
    public final int kind;
    public final ShareContext host;
    /**
     * Saved as the sign type after a successful parse.
     */
    public final String token;

    public UserInfoCallback(ShareContext host, String token, int kind) {
        super();
        this.kind = kind;
        this.host = host;
        this.token = token;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // OkHttp calls this on a background thread, so every toast is posted through
        // runOnUiThread; exceptions are rethrown unchecked because the Callback method declares
        // none.
        try {
            String value;
            switch (this.kind) {
                case 0:
                    ResponseBody body = response.body();
                    if (body != null) {
                        String apiResponse2 = body.string();
                        // Surrounding whitespace is trimmed so a reply of n followed by a newline
                        // still matches the checks below.
                        value = apiResponse2 != null ? StringsKt.trim((CharSequence) apiResponse2).toString() : null;
                    } else {
                        value = null;
                    }

                    final String regRes = value;
                    String loggedRes;
                    // A reply of exactly n shows error toast 1 and stores nothing.
                    if (Objects.equals(regRes, "n")) {
                        ((Activity) this.host.activity).runOnUiThread(new ErrorToastTask(this.host, 1));
                        return;
                    }

                    // A reply of exactly Error shows error toast 2; any other reply is taken as
                    // user JSON.
                    if (!Objects.equals(regRes, "Error")) {
                        loggedRes = regRes;
                        // The MapConfig instance is not kept; only its static setters and fields
                        // are used after this.
                        new MapConfig((Activity) this.host.activity, 11);

                        try {
                            Gson mapper = new Gson();
                            Date c = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // Today's date in yyyy-MM-dd form is stored as the last login day once
                            // all fields are written.
                            final String tempLoginDate = sdf.format(c);
                            // fromJson runs before any setter, so if it throws JsonSyntaxException no user
                            // field is written.
                            mapper.fromJson(loggedRes, Object.class);
                            JSONObject jsonObject = new JSONObject(String.valueOf(loggedRes));

                            // Fields are written one by one; a missing key throws JSONException
                            // after earlier fields are stored, and the outer catch rethrows it
                            // rather than the JsonSyntaxException handler.
                            MapConfig.setUserId(jsonObject.getString("user_id"));
                            MapConfig.setSex(jsonObject.getInt("user_sex"));
                            MapConfig.setNickName(jsonObject.getString("user_nick_name"));
                            MapConfig.setUserHeadUrl(jsonObject.getString("user_haed_url"));
                            MapConfig.setGrade(jsonObject.getInt("user_grade"));
                            String fundingCategory = jsonObject.getString("user_funding_category");
                            MapConfig.userPrefs.edit().putString("fundingCategory", fundingCategory).apply();

                            String expirationDate = jsonObject.getString("user_expiration_date");
                            MapConfig.userPrefs.edit().putString("expirationDate", expirationDate).apply();
                            MapConfig.setOnOff(Boolean.TRUE);
                            MapConfig.setSignType(this.token);
                            MapConfig.setTempLoginDate(tempLoginDate);

                        } catch (JsonSyntaxException e) {
                            ((Activity) this.host.activity).runOnUiThread(new ErrorToastTask(this.host, 3));
                            // The access token is set to the four-letter text null, not a null
                            // reference, and the on flag is cleared.
                            MapConfig.setAccessToken("null");
                            MapConfig.setOnOff(Boolean.FALSE);
                        }
                    } else {
                        ((Activity) this.host.activity).runOnUiThread(new ErrorToastTask(this.host, 2));
                    }
                    return;

                default:
                    // Same body read and trim as kind 0, but n and Error get no special handling
                    // here.
                    ResponseBody body2 = response.body();
                    if (body2 != null) {
                        String apiResponse1 = body2.string();
                        value = apiResponse1 != null ? StringsKt.trim((CharSequence) apiResponse1).toString() : null;
                    } else {
                        value = null;
                    }

                    final String apiResponse1 = value;
                    Gson mapper = new Gson();
                    new MapConfig((Activity) this.host.activity, 11);
                    // Starts from the stored reward count; it is raised at most once per calendar
                    // day below.
                    int loginGold = MapConfig.loginGold;
                    try {
                        Date c = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        final String tempLoginDate = sdf.format(c);

                        // Adds one reward only when the license check returns FALSE (not null) and
                        // the stored login date is not today; for example a stored count of 4 with
                        // yesterday's date becomes 5 and today's date is saved. This happens
                        // before parsing, so the increment stays even if the reply then fails to
                        // parse.
                        if (new AccountStore((Activity) this.host.activity).isLicenseValid() != null && Objects.equals(new AccountStore((Activity) this.host.activity).isLicenseValid(), Boolean.FALSE) && !Objects.equals(MapConfig.tempLoginDate, tempLoginDate)) {
                            MapConfig.setTempLoginDate(tempLoginDate);
                            loginGold = loginGold + 1;
                            MapConfig.setLoginGold(loginGold);
                        }

                        // Gson is used only as a syntax check and its result is dropped. A null
                        // reply passes here because Gson returns null for null input, and
                        // JSONObject then throws on the text null, which leaves through the outer
                        // catch.
                        mapper.fromJson(apiResponse1, Object.class);
                        JSONObject jsonObject = new JSONObject(String.valueOf(apiResponse1));
                        MapConfig.setUserId(jsonObject.getString("user_id"));
                        MapConfig.setSex(jsonObject.getInt("user_sex"));
                        MapConfig.setNickName(jsonObject.getString("user_nick_name"));
                        MapConfig.setUserHeadUrl(jsonObject.getString("user_haed_url"));
                        MapConfig.setGrade(jsonObject.getInt("user_grade"));
                        String fundingCategory = jsonObject.getString("user_funding_category");
                        MapConfig.userPrefs.edit().putString("fundingCategory", fundingCategory).apply();
                        String expirationDate = jsonObject.getString("user_expiration_date");
                        MapConfig.userPrefs.edit().putString("expirationDate", expirationDate).apply();
                        MapConfig.setOnOff(Boolean.TRUE);
                        MapConfig.setSignType(this.token);
                        MapConfig.setTempLoginDate(tempLoginDate);
                        // Writes the count saved earlier, or the unchanged one when no reward was
                        // due.
                        MapConfig.setLoginGold(loginGold);
                    } catch (JsonSyntaxException e) {

                        // Only a reply of exactly u clears the token and the on flag; other
                        // replies that fail to parse leave the stored state as it was.
                        if (Objects.equals(apiResponse1, "u")) {
                            MapConfig.setAccessToken("null");
                            MapConfig.setOnOff(Boolean.FALSE);
                        }
                    }
                    return;
            }
        } catch (Exception thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Both kinds log the same message; they differ only in the code passed to
        // ErrorMessageTask, 0 for kind 0 and 1 otherwise.
        switch (this.kind) {
            case 0:
                String errorMessage = "Failed request api :( " + e.getMessage();
                System.out.println(errorMessage);
                ((Activity) this.host.activity).runOnUiThread(new ErrorMessageTask(e, this.host, 0));
                break;

            default:
                String errorMessage2 = "Failed request api :( " + e.getMessage();
                System.out.println(errorMessage2);
                ((Activity) this.host.activity).runOnUiThread(new ErrorMessageTask(e, this.host, 1));
        }

    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the caught exception, checked or not, leaves
        // onResponse as it is; the declared return value is never produced.
        throw (T) thrown;
    }
}
