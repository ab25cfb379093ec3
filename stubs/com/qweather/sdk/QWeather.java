// Stand-in for com.qweather.sdk.QWeather of the QWeather Android SDK (not served; the SDK's own
// client in src/main/java stays out of the build, see compile-excludes.txt): weatherNow makes a
// real GET of /v7/weather/now?location=... on the host given to getInstance (https unless the
// host names its scheme), with the bearer token of the TokenGenerator, and parses the JSON answer
// {"code":"200","now":{"text":..,"temp":..,"windScale":..}}. The callback runs on the request's
// worker thread.
package com.qweather.sdk;

import android.content.Context;

import com.qweather.sdk.parameter.weather.WeatherParameter;
import com.qweather.sdk.response.error.ErrorResponse;
import com.qweather.sdk.response.weather.WeatherNow;
import com.qweather.sdk.response.weather.WeatherNowResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one current-weather GET on a new thread per weatherNow call and builds a
 * WeatherNowResponse that keeps only text, temp and windScale from the now object, while the API's
 * now object also carries fields such as humidity and feelsLike, which this stub drops.
 */
public class QWeather {
    private static volatile QWeather instance;

    private final String host;
    private TokenGenerator tokenGenerator;

    private QWeather(Context context, String host) {
        this.host = host;
    }

    public static QWeather getInstance(Context context, String host) {
        if (instance == null) {
            synchronized (QWeather.class) {
                if (instance == null) {
                    instance = new QWeather(context, host);
                }
            }
        }
        return instance;
    }

    public QWeather setTokenGenerator(TokenGenerator generator) {
        this.tokenGenerator = generator;
        return this;
    }

    public void weatherNow(final WeatherParameter parameter, final Callback<WeatherNowResponse> callback) {
        if (tokenGenerator == null) {
            callback.onException(new RuntimeException("'token' required"));
            return;
        }
        final String token;
        try {
            token = tokenGenerator.generator();
        } catch (Exception e) {
            callback.onException(e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                int status;
                try {
                    String base = host.contains("://") ? host : "https://" + host;
                    URL url = new URL(base + "/v7/weather/now?location="
                            + URLEncoder.encode(parameter.getLocation(), "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    connection.disconnect();
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    callback.onException(e);
                    return;
                }
                WeatherNowResponse response;
                try {
                    JSONObject json = new JSONObject(body);
                    String code = json.optString("code", String.valueOf(status));
                    if (status != 200 || !"200".equals(code) || !json.has("now")) {
                        callback.onFailure(new ErrorResponse(status, code));
                        return;
                    }
                    JSONObject now = json.getJSONObject("now");
                    response = new WeatherNowResponse(code, new WeatherNow(now.optString("text"),
                            now.optString("temp"), now.optString("windScale")));
                } catch (Exception e) {
                    if (status != 200) {
                        callback.onFailure(new ErrorResponse(status, String.valueOf(status)));
                    } else {
                        callback.onException(e);
                    }
                    return;
                }
                callback.onSuccess(response);
            }
        }, "QWeather").start();
    }
}
