/*
 * An OkHttp callback with two modes, fixed by which constructor is used. In mode 0 (the String
 * constructor), payload is a request kind. For 'UP' it compares the server's Code with the stored
 * appInfoCode, records update details on the application object and can trigger a UI-thread
 * runnable. In mode 1 (the RecyclerView constructor), it reads a status/data JSON reply and
 * collects the data objects. It then runs a TaskRunner for that RecyclerView on the UI thread.
 * Unsuccessful responses and network failures change nothing.
 */
package app.ui;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.MapConfig;
import app.tasks.TaskRunner;

import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseHandler implements Callback {
    public final MainActivity activity;
    public final int mode;
    /**
     * Holds a String in mode 0 and a RecyclerView in mode 1; the casts in onResponse rely on this
     * pairing.
     */
    public final Object payload;

    @Override
    public final void onFailure(Call call, IOException e) {
        // Failed requests are ignored.
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            switch (mode) {
                case 0:
                    ResponseBody body = response.body();
                    // When response.isSuccessful() is false, the body is never read and the call just
                    // returns.
                    if (response.isSuccessful()) {
                        String mimeType = (String) this.payload;
                        // Only the 'UP' kind is processed. 'FILE' and any other value return
                        // without reading the body.
                        if (!"FILE".equals(mimeType) && "UP".equals(mimeType)) {
                            Objects.requireNonNull(body);
                            JSONObject json = new JSONObject(body.string());
                            // Only the static settings values are read below.
                            new MapConfig(this.activity, 12);
                            // If the server Code is higher than the local one, for example local 3
                            // and server 5, the title and Url are stored and MainUiRunnable2 is
                            // posted with the JSON. Equal codes store only the title. A lower
                            // server code changes nothing.
                            if (MapConfig.appInfoCode < json.getInt("Code")) {
                                DidianMainApplication application = AppInstanceProvider.getApplication();
                                String string = json.getString("AppInfoTitle");
                                application.infoTitle = string;
                                DidianMainApplication application2 = AppInstanceProvider.getApplication();
                                String string2 = json.getString("Url");
                                application2.appInfoUrl = string2;
                                // This is posted because OkHttp runs enqueue callbacks on a
                                // background thread, not the UI thread.
                                this.activity.runOnUiThread(new MainUiRunnable2(this.activity, json, 0));
                            } else if (MapConfig.appInfoCode == json.getInt("Code")) {
                                DidianMainApplication application3 = AppInstanceProvider.getApplication();
                                String string3 = json.getString("AppInfoTitle");
                                application3.infoTitle = string3;
                            }
                        }
                        return;
                    }
                    return;
                default:
                    ResponseBody body2 = response.body();
                    if (response.isSuccessful()) {
                        Objects.requireNonNull(body2);
                        JSONObject json2 = new JSONObject(body2.string());

                        String string4 = json2.getString("status");
                        // Any status other than 'error' counts as success, and the reply must then
                        // carry a data array.
                        if ("error".equals(string4)) {
                            this.activity.runOnUiThread(() -> Toast.makeText(this.activity, "查询出错", 1).show());
                        } else {
                            JSONArray dataArray = json2.getJSONArray("data");
                            ArrayList list = new ArrayList();
                            int length = dataArray.length();
                            // Each element is copied into a plain list for TaskRunner. An empty
                            // data array yields an empty list, which is still passed on.
                            for (int index = 0; index < length; index++) {
                                JSONObject jSONObject = dataArray.getJSONObject(index);
                                list.add(jSONObject);
                            }
                            RecyclerView recyclerView = (RecyclerView) this.payload;
                            // Only the answer to the latest query (the URL MapQueryWatcher tagged) is shown.
                            this.activity.runOnUiThread(() -> {
                                // The tag is compared as a parsed HttpUrl. A null tag becomes the
                                // text 'null', which does not parse, so such results never match.
                                if (call.request().url().equals(okhttp3.HttpUrl.parse(String.valueOf(recyclerView.getTag())))) new TaskRunner(list, this.activity, recyclerView).run();
                            });
                        }
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from body.string() or the JSON parsing leave onResponse
            // unwrapped, on the OkHttp thread.
            throw sneakyThrow(thrown);
        }
    }

    public ResponseHandler(MainActivity activity, String mimeType) {
        this.mode = 0;
        this.payload = mimeType;
        this.activity = activity;
    }

    public ResponseHandler(MainActivity activity, RecyclerView recyclerView) {
        this.mode = 1;
        this.activity = activity;
        this.payload = recyclerView;
    }

    // Rethrows any exception, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
