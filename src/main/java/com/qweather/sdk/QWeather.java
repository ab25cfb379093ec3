/*
 * Sends HTTPS GET requests to a configured host, with one public method per endpoint, and reports
 * each outcome through a Callback. The constructor reads the app's signing-certificate fingerprint
 * and package name once. sendRequest then attaches both to every call as headers, along with a
 * bearer token from the TokenGenerator. Each public API method only wraps its parameter object in
 * a request descriptor and names the expected response class, so all of them share one path: token
 * check, rate-limit check, URL and header assembly, then execution through a
 * NetworkResponseHandler. No token generator is installed by default, so setTokenGenerator must be
 * called before any API method.
 */
package com.qweather.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.w_2;

import com.qweather.sdk.parameter.air.AirParameter;
import com.qweather.sdk.parameter.air.AirV1Parameter;
import com.qweather.sdk.parameter.air.AirV1StationParameter;
import com.qweather.sdk.parameter.astronomy.AstronomyMoonParameter;
import com.qweather.sdk.parameter.astronomy.AstronomySunParameter;
import com.qweather.sdk.parameter.astronomy.SolarElevationAngleParameter;
import com.qweather.sdk.parameter.geo.GeoCityLookupParameter;
import com.qweather.sdk.parameter.geo.GeoCityTopParameter;
import com.qweather.sdk.parameter.geo.GeoPoiLookupParameter;
import com.qweather.sdk.parameter.geo.GeoPoiRangeParameter;
import com.qweather.sdk.parameter.grid.GridWeatherParameter;
import com.qweather.sdk.parameter.historical.HistoricalAirParameter;
import com.qweather.sdk.parameter.historical.HistoricalWeatherParameter;
import com.qweather.sdk.parameter.indices.IndicesParameter;
import com.qweather.sdk.parameter.minutely.MinutelyParameter;
import com.qweather.sdk.parameter.ocean.OceanParameter;
import com.qweather.sdk.parameter.tropical.StormListParameter;
import com.qweather.sdk.parameter.tropical.StormParameter;
import com.qweather.sdk.parameter.warning.WarningListParameter;
import com.qweather.sdk.parameter.warning.WarningNowParameter;
import com.qweather.sdk.parameter.weather.WeatherParameter;
import com.qweather.sdk.response.air.AirDailyResponse;
import com.qweather.sdk.response.air.AirNowResponse;
import com.qweather.sdk.response.air.v1.AirV1CurrentResponse;
import com.qweather.sdk.response.air.v1.AirV1DailyResponse;
import com.qweather.sdk.response.air.v1.AirV1HourlyResponse;
import com.qweather.sdk.response.air.v1.AirV1StationResponse;
import com.qweather.sdk.response.astronomy.AstronomyMoonResponse;
import com.qweather.sdk.response.astronomy.AstronomySolarElevationAngleResponse;
import com.qweather.sdk.response.astronomy.AstronomySunResponse;
import com.qweather.sdk.response.error.ErrorResponse;
import com.qweather.sdk.response.geo.GeoCityLookupResponse;
import com.qweather.sdk.response.geo.GeoCityTopResponse;
import com.qweather.sdk.response.geo.GeoPoiResponse;
import com.qweather.sdk.response.grid.GridDailyResponse;
import com.qweather.sdk.response.grid.GridHourlyResponse;
import com.qweather.sdk.response.grid.GridNowResponse;
import com.qweather.sdk.response.historical.HistoricalAirResponse;
import com.qweather.sdk.response.historical.HistoricalWeatherResponse;
import com.qweather.sdk.response.indices.IndicesDailyResponse;
import com.qweather.sdk.response.minutely.MinutelyResponse;
import com.qweather.sdk.response.ocean.OceanCurrentsResponse;
import com.qweather.sdk.response.ocean.OceanTideResponse;
import com.qweather.sdk.response.tropical.StormForecastResponse;
import com.qweather.sdk.response.tropical.StormListResponse;
import com.qweather.sdk.response.tropical.StormTrackResponse;
import com.qweather.sdk.response.warning.WarningListResponse;
import com.qweather.sdk.response.warning.WarningResponse;
import com.qweather.sdk.response.weather.WeatherDailyResponse;
import com.qweather.sdk.response.weather.WeatherHourlyResponse;
import com.qweather.sdk.response.weather.WeatherNowResponse;

import app.handler.AlertBuilder;
import app.handler.ShareContext;

import request.ApiRequest;
import request.ItemClickListener;

import json.JsonMapper;

import client.RateLimiter;
import client.RequestConfig;

import app.ui.NetworkResponseHandler;

import minutely.MinutelyRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import k9.a0_2;
import k9.e0_2;
import k9.g0_2;
import k9.z_2;

import o9.j_2;

/**
 * Client for the weather data API.
 */
public class QWeather {

    /**
     * Shared instance created lazily by getInstance. It is volatile so that a thread reading it
     * outside the lock, under double-checked locking, sees a fully constructed object.
     */
    public static volatile QWeather instance;

    /**
     * Colon-separated upper-case hex SHA-1 of the first signing certificate, sent as the
     * X-Android-Cert header on every request. It is never null once the constructor returns,
     * because a null value makes construction throw.
     */
    public final String certFingerprint;
    public final String packageName;
    /**
     * Fixed at "5.1.0" by the constructor and sent both as the SdkVersion header and in the
     * request log.
     */
    public final String sdkVersion;
    /**
     * Passed as the host when each request URL is built. It is set only once, so the host given to
     * the first getInstance call is the one every later request uses.
     */
    public final String host;
    /**
     * Gates the request log in sendRequest. Change it through setLogEnable so the rate limiter's
     * own logging follows the same switch.
     */
    public boolean logEnabled;
    /**
     * Per-client holder of errorCount and logging. The time window it guards is the static
     * RateLimiter.availableTime, which all clients share.
     */
    public final RateLimiter rateLimiter;
    /**
     * Null until setTokenGenerator is called. While it is null, every sendRequest fails at once
     * with an exception passed to the callback.
     */
    public TokenGenerator tokenGenerator;
    /**
     * Built once in the constructor and handed to every call object that sendRequest creates.
     */
    public final e0_2 httpClient;
    public final JsonMapper dispatcher;

    /**
     * Reads identity data from the Context eagerly and fails fast. If the fingerprint or the
     * package name cannot be obtained, construction throws a RuntimeException instead of leaving a
     * client that would send incomplete headers.
     */
    public QWeather(Context context, String host) {

        // 1. getting the SHA-1 fingerprint of app's certificate.
        String certFingerprint = null;
        try {
            // GET_SIGNATURES is requested so that packageInfo.signatures is filled in. Without the
            // flag the array is left null, and the constructor would throw below.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null) {
                Log.e("CertificateFingerprint", "No signatures found for the package.");
            } else if (signatures.length > 0) {
                // Only the first signature is hashed, even when the package reports several.
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] digest = md.digest(signature.toByteArray());
                // Each digest byte becomes two hex digits joined by colons. A 20-byte SHA-1 digest
                // yields 20 pairs and 19 colons, 59 characters in all.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    // The 0xFF mask turns a negative byte into its 0 to 255 value, so toHexString
                    // never returns the eight-digit form of a sign-extended int. For example, byte
                    // -1 gives "ff" and then "FF", and byte 10 gives "a", which is padded to "0A".
                    String hex = Integer.toHexString(0xFF & digest[i]);
                    if (hex.length() == 1) sb.append('0'); // add 0
                    sb.append(hex.toUpperCase());
                    // The colon is skipped after the last byte so the string has no trailing
                    // separator.
                    if (i < digest.length - 1) {
                        sb.append(':');
                    }
                }
                certFingerprint = sb.toString();
            } else {
                Log.e("CertificateFingerprint", "No signatures found for the package.");
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Lookup or digest failures are only logged here. certFingerprint stays null, and the
            // check below turns that into the constructor's exception.
            Log.e("CertificateFingerprint", "Error getting certificate fingerprint:"
                    + e.getLocalizedMessage());
            Log.e("CertificateFingerprint", "No signatures found for the package.");
        }

        // Reached with null on all three failure paths: a null signature array, an empty one, or a
        // caught exception.
        if (certFingerprint == null) {
            throw new RuntimeException("can not get app's certificate fingerprint.");
        }
        this.certFingerprint = certFingerprint;

        // 2. getting the app's package name.
        String packageName = context.getPackageName();
        // A null package name also aborts construction, since the value is sent as the
        // X-Android-Package-Name header on every request.
        if (packageName == null) {
            throw new RuntimeException("can not get app's package name.");
        }
        this.packageName = packageName;

        httpClient = new e0_2();
        dispatcher = new JsonMapper();
        rateLimiter = new RateLimiter();
        sdkVersion = "5.1.0";
        this.host = host;
        // No token generator and logging off by default. Callers chain setTokenGenerator and
        // setLogEnable after construction.
        tokenGenerator = null;
        logEnabled = false;
    }

    /**
     * Returns this for chaining. The generator is invoked once per sendRequest, so every request
     * obtains its own token.
     */
    public QWeather setTokenGenerator(TokenGenerator generator) {
        this.tokenGenerator = generator;
        return this;
    }

    /**
     * Sets both this client's request logging and the rate limiter's logging, and returns this for
     * chaining.
     */
    public QWeather setLogEnable(boolean enable) {
        this.logEnabled = enable;
        rateLimiter.logEnabled = enable;
        return this;
    }

    /**
     * The unsynchronized first check keeps the common path lock-free. The second check inside the
     * lock stops two threads from each constructing a client. After the first successful call,
     * context and host are ignored, so a different host passed later has no effect.
     */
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

    /**
     * Runs the full request path for one endpoint. iRequest supplies the path and the parameters,
     * classOf is handed on with the callback, and serverCallback receives every outcome. Nothing
     * is returned: the early failures go to onException or onFailure before any request is built.
     */
    public final void sendRequest(ItemClickListener iRequest, Class<?> classOf, Callback serverCallback) {
        // 1. token initialize check.
        if (tokenGenerator == null){
            // Checked first, so a missing generator is reported without touching the rate limiter
            // or building a URL.
            serverCallback.onException(new RuntimeException("'token' required"));
            return;
        }

        // 2. generate token.
        String token;
        try {
            // Any exception the generator throws, checked or unchecked, goes to onException and
            // stops the request.
            token = tokenGenerator.generator();
        } catch (Exception error) {
            serverCallback.onException(error);
            return;
        }
        // 3. rate limit check against the available time.
        if (System.currentTimeMillis() <= RateLimiter.availableTime) {
            // While the current time is at or before the static availableTime, the request is
            // refused locally: tooManyRequests goes to onFailure and nothing is sent. Equality
            // still counts as blocked.
            rateLimiter.log("requestEnable: false, errorCount: " + rateLimiter.errorCount
                    + ", availableTime: " + RateLimiter.availableTime);
            serverCallback.onFailure(ErrorResponse.tooManyRequests());
            return;
        }
        rateLimiter.log("requestEnable: true, errorCount\uff1a" + rateLimiter.errorCount
                + ", availableTime\uff1anull");

        // 4. build the requests parameters and url.
        String path = iRequest.getRequestPath();
        // The parameter object is flattened into a name-to-value map. Its entries become the query
        // parameters below, in the map's own iteration order.
        Map<String, String> parameters = (iRequest.getParameter()).toMap();

        // A HashMap, so iteration order when the headers are copied follows hash order, not the
        // order of these put calls. Each header name appears once.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("client", "android");
        headers.put("X-Android-Package-Name", packageName);
        headers.put("X-Android-Cert", certFingerprint);
        // The token is sent as a bearer credential, and a new one is generated for each request.
        headers.put("Authorization", "Bearer " + token);
        headers.put("SdkVersion", sdkVersion);
        // Carries the device's Android release string, not the SDK version.
        headers.put("version", Build.VERSION.RELEASE);

        // Bundles host, path, query map and headers for the assembly steps that follow.
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.host = host;
        requestConfig.path = path;
        requestConfig.params = parameters;
        requestConfig.headers = headers;

        z_2 app = new z_2();
        app.f("https");
        app.c(requestConfig.host);
        // add every segment of the path, split at '/' or '\'
        String segments = requestConfig.path;
        // The do-while runs its body at least once, so even an empty path makes one call to app.e.
        // Each pass resumes one past the previous end, and the loop stops once start exceeds the
        // path length. The fourth argument to app.e is true only when that segment ends before the
        // end of the path.
        int start = 0;
        do {
            int end = l9.b_2.f(segments, start, "/\\", segments.length());
            app.e(start, end, segments, end < segments.length(), false);
            start = end + 1;
        } while (start <= segments.length());
        // add each query name and value in encoded form
        for (Map.Entry<String, String> entry : requestConfig.params.entrySet()) {
            // Keys and values go through the same s8.b_2.c call with the same character set and
            // flags. They are appended to app.g as alternating name and value entries.
            String key = entry.getKey();
            String value = entry.getValue();
            // app.g is created lazily on the first entry, so with an empty parameter map it stays
            // null.
            if (app.g == null) {
                app.g = new ArrayList<>();
            }
            char[] charTable = a0_2.k;
            app.g.add(s8.b_2.c(key, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, false, null, 219));
            // A null map value is kept as a null entry after its encoded key, rather than being
            // dropped or passed to the encoder.
            String encodedValue = null;
            if (value != null) {
                encodedValue = s8.b_2.c(value, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, false, null, 219);
            }
            app.g.add(encodedValue);
        }
        g0_2 request = new g0_2();
        request.a_3 = app.a();

        HashMap<String, String> configHeaders = requestConfig.headers;
        if (configHeaders != null) {
            // Every header in the map is copied onto the request builder through request.b, one
            // call per entry.
            for (Map.Entry<String, String> entry : configHeaders.entrySet()) {
                request.b(entry.getKey(), entry.getValue());
            }
        }
        // Every endpoint passes through this single call with "GET", so no API method differs in
        // HTTP verb.
        request.c("GET", null);
        w_2 req = request.a();

        if (logEnabled) {
            // Logs only when enabled. The token is printed as six asterisks unless it is null, and
            // req.b is logged as the request URL.
            Log.i("QWeather", "VERSION: " + sdkVersion);
            Log.i("QWeather", "TOKEN: " + (token == null ? "null" : "******"));
            Log.i("QWeather", "RequestURL: " + (a0_2) req.b);
        }
        // 5. Execute the request.
        j_2 call = new j_2(httpClient, req, false);
        call.e(new NetworkResponseHandler(this, serverCallback, classOf));
    }

    // region >>>>>>>> API Interface

    /**
     * 实时天气
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weatherNow(WeatherParameter parameter,
                           Callback<WeatherNowResponse> callback) {
        // Each API method only picks a request descriptor and a response class, and that class
        // must match the callback's type argument. The weather methods all use AlertBuilder with
        // third argument 8 and differ only in the first, 1 through 9: 1 expects
        // WeatherNowResponse, 2 to 6 expect WeatherDailyResponse, and 7 to 9 expect
        // WeatherHourlyResponse.
        sendRequest(new AlertBuilder(1, parameter, 8), WeatherNowResponse.class, callback);
    }

    /**
     * 3天天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather3d(WeatherParameter parameter,
                          Callback<WeatherDailyResponse> callback) {
        sendRequest(new AlertBuilder(2, parameter, 8), WeatherDailyResponse.class, callback);
    }

    /**
     * 7天天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather7d(WeatherParameter parameter,
                          Callback<WeatherDailyResponse> callback) {
        sendRequest(new AlertBuilder(3, parameter, 8), WeatherDailyResponse.class, callback);
    }

    /**
     * 10天天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather10d(WeatherParameter parameter,
                           Callback<WeatherDailyResponse> callback) {
        sendRequest(new AlertBuilder(4, parameter, 8), WeatherDailyResponse.class, callback);
    }

    /**
     * 15天天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather15d(WeatherParameter parameter,
                           Callback<WeatherDailyResponse> callback) {
        sendRequest(new AlertBuilder(5, parameter, 8), WeatherDailyResponse.class, callback);
    }

    /**
     * 30天天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather30d(WeatherParameter parameter,
                           Callback<WeatherDailyResponse> callback) {
        sendRequest(new AlertBuilder(6, parameter, 8), WeatherDailyResponse.class, callback);
    }

    /**
     * 24小时逐小时天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather24h(WeatherParameter parameter,
                           Callback<WeatherHourlyResponse> callback) {
        sendRequest(new AlertBuilder(7, parameter, 8), WeatherHourlyResponse.class, callback);
    }

    /**
     * 72小时逐小时天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather72h(WeatherParameter parameter,
                           Callback<WeatherHourlyResponse> callback) {
        sendRequest(new AlertBuilder(8, parameter, 8), WeatherHourlyResponse.class, callback);
    }

    /**
     * 7天逐小时天气预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void weather168h(WeatherParameter parameter,
                            Callback<WeatherHourlyResponse> callback) {
        sendRequest(new AlertBuilder(9, parameter, 8), WeatherHourlyResponse.class, callback);
    }

    /**
     * 实时空气质量
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void airNow(AirParameter parameter,
                       Callback<AirNowResponse> callback) {
        // These two air methods use AlertBuilder third argument 2 with first arguments 1 and 2.
        // The AirV1 variants below use third argument 3 with first arguments 1 to 3.
        sendRequest(new AlertBuilder(1, parameter, 2), AirNowResponse.class, callback);
    }

    /**
     * 5天空气质量预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void air5d(AirParameter parameter,
                      Callback<AirDailyResponse> callback) {
        sendRequest(new AlertBuilder(2, parameter, 2), AirDailyResponse.class, callback);
    }

    /**
     * 实时空气质量
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void airCurrent(AirV1Parameter parameter,
                           Callback<AirV1CurrentResponse> callback) {
        sendRequest(new AlertBuilder(1, parameter, 3), AirV1CurrentResponse.class, callback);
    }

    /**
     * 逐小时空气质量预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void airHourly(AirV1Parameter parameter,
                          Callback<AirV1HourlyResponse> callback) {
        sendRequest(new AlertBuilder(2, parameter, 3), AirV1HourlyResponse.class, callback);
    }

    /**
     * 逐日空气质量预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void airDaily(AirV1Parameter parameter,
                         Callback<AirV1DailyResponse> callback) {
        sendRequest(new AlertBuilder(3, parameter, 3), AirV1DailyResponse.class, callback);
    }

    /**
     * 空气质量监测站点数据
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void airStation(AirV1StationParameter parameter,
                           Callback<AirV1StationResponse> callback) {
        // Station data uses a ShareContext descriptor instead of AlertBuilder, with 6 as its only
        // integer argument.
        sendRequest(new ShareContext(6, parameter), AirV1StationResponse.class, callback);
    }

    /**
     * 分钟级降水
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void minutely(MinutelyParameter parameter,
                         Callback<MinutelyResponse> callback) {
        // Uses its own MinutelyRequest descriptor with argument 9.
        sendRequest(new MinutelyRequest(9, parameter), MinutelyResponse.class, callback);
    }

    /**
     * 逐日生活指数预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void indices3d(IndicesParameter parameter,
                          Callback<IndicesDailyResponse> callback) {
        // indices3d passes 2 and indices1d passes 1 with the same third argument 6. The two
        // methods are told apart only by that first number, and both expect IndicesDailyResponse.
        sendRequest(new AlertBuilder(2, parameter, 6), IndicesDailyResponse.class, callback);
    }

    /**
     * 逐日生活指数预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void indices1d(IndicesParameter parameter,
                          Callback<IndicesDailyResponse> callback) {
        sendRequest(new AlertBuilder(1, parameter, 6), IndicesDailyResponse.class, callback);
    }

    /**
     * 实时网格天气
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void gridNow(GridWeatherParameter parameter,
                        Callback<GridNowResponse> callback) {
        // The grid methods share third argument 4. First argument 1 expects GridNowResponse, 2 and
        // 3 expect GridDailyResponse, and 4 and 5 expect GridHourlyResponse.
        sendRequest(new AlertBuilder(1, parameter, 4), GridNowResponse.class, callback);
    }

    /**
     * 逐日网格天气预报3天
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void grid3d(GridWeatherParameter parameter,
                       Callback<GridDailyResponse> callback) {
        sendRequest(new AlertBuilder(2, parameter, 4), GridDailyResponse.class, callback);
    }

    /**
     * 逐日网格天气预报7天
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void grid7d(GridWeatherParameter parameter,
                       Callback<GridDailyResponse> callback) {
        sendRequest(new AlertBuilder(3, parameter, 4), GridDailyResponse.class, callback);
    }

    /**
     * 逐小时网格天气预报24小时
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void grid24h(GridWeatherParameter parameter,
                        Callback<GridHourlyResponse> callback) {
        sendRequest(new AlertBuilder(4, parameter, 4), GridHourlyResponse.class, callback);
    }

    /**
     * 逐小时网格天气预报72小时
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void grid72h(GridWeatherParameter parameter,
                        Callback<GridHourlyResponse> callback) {
        sendRequest(new AlertBuilder(5, parameter, 4), GridHourlyResponse.class, callback);
    }

    /**
     * 历史天气数据
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void historicalWeather(HistoricalWeatherParameter parameter,
                                  Callback<HistoricalWeatherResponse> callback) {
        // Historical weather and historical air share third argument 5, with first arguments 1 and
        // 2.
        sendRequest(new AlertBuilder(1, parameter, 5), HistoricalWeatherResponse.class, callback);
    }

    /**
     * 历史空气质量数据
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void historicalAir(HistoricalAirParameter parameter,
                              Callback<HistoricalAirResponse> callback) {
        sendRequest(new AlertBuilder(2, parameter, 5), HistoricalAirResponse.class, callback);
    }

    /**
     * 风暴列表
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void tropicalStormList(StormListParameter parameter,
                                  Callback<StormListResponse> callback) {
        // The storm methods use ApiRequest with third argument 2. Track and forecast both take a
        // StormParameter and differ only in the first argument, 2 versus 3.
        sendRequest(new ApiRequest(1, parameter, 2), StormListResponse.class, callback);
    }

    /**
     * 风暴路径
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void tropicalStormTrack(StormParameter parameter,
                                   Callback<StormTrackResponse> callback) {
        sendRequest(new ApiRequest(2, parameter, 2), StormTrackResponse.class, callback);
    }

    /**
     * 风暴预报
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void tropicalStormForecast(StormParameter parameter,
                                      Callback<StormForecastResponse> callback) {
        sendRequest(new ApiRequest(3, parameter, 2), StormForecastResponse.class, callback);
    }

    /**
     * 潮汐
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void oceanTide(OceanParameter parameter,
                          Callback<OceanTideResponse> callback) {
        // Both ocean methods take an OceanParameter and share AlertBuilder third argument 7,
        // differing only in the first argument, 1 or 2.
        sendRequest(new AlertBuilder(1, parameter, 7), OceanTideResponse.class, callback);
    }

    /**
     * 海流
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void oceanCurrents(OceanParameter parameter,
                              Callback<OceanCurrentsResponse> callback) {
        sendRequest(new AlertBuilder(2, parameter, 7), OceanCurrentsResponse.class, callback);
    }

    /**
     * 实时气象灾害预警
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void warningNow(WarningNowParameter parameter,
                           Callback<WarningResponse> callback) {
        // The warning methods use ApiRequest third argument 3, with first argument 1 here and 2
        // for the list.
        sendRequest(new ApiRequest(1, parameter, 3), WarningResponse.class, callback);
    }

    /**
     * 气象灾害预警列表
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void warningList(WarningListParameter parameter,
                            Callback<WarningListResponse> callback) {
        sendRequest(new ApiRequest(2, parameter, 3), WarningListResponse.class, callback);
    }

    /**
     * POI搜索
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void geoPoiLookup(GeoPoiLookupParameter parameter,
                             Callback<GeoPoiResponse> callback) {
        // The four geo methods share ApiRequest third argument 1. Both POI methods expect
        // GeoPoiResponse and differ only in first argument 3 or 4.
        sendRequest(new ApiRequest(3, parameter, 1), GeoPoiResponse.class, callback);
    }

    /**
     * POI范围搜索
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void geoPoiRange(GeoPoiRangeParameter parameter,
                            Callback<GeoPoiResponse> callback) {
        sendRequest(new ApiRequest(4, parameter, 1), GeoPoiResponse.class, callback);
    }

    /**
     * 城市查询
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void geoCityLookup(GeoCityLookupParameter parameter,
                              Callback<GeoCityLookupResponse> callback) {
        sendRequest(new ApiRequest(1, parameter, 1), GeoCityLookupResponse.class, callback);
    }

    /**
     * 热门城市搜索
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void geoCityTop(GeoCityTopParameter parameter,
                           Callback<GeoCityTopResponse> callback) {
        sendRequest(new ApiRequest(2, parameter, 1), GeoCityTopResponse.class, callback);
    }

    /**
     * sun
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void astronomySun(AstronomySunParameter parameter,
                             Callback<AstronomySunResponse> callback) {
        // The astronomy methods use ApiRequest third argument 0, with first arguments 1 to 3, one
        // per method.
        sendRequest(new ApiRequest(1, parameter, 0), AstronomySunResponse.class, callback);
    }

    /**
     * moon
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void astronomyMoon(AstronomyMoonParameter parameter,
                              Callback<AstronomyMoonResponse> callback) {
        sendRequest(new ApiRequest(2, parameter, 0), AstronomyMoonResponse.class, callback);
    }

    /**
     * solar elevation angle
     *
     * @param parameter 请求参数
     * @param callback 回调接口
     */
    public void astronomySolarElevationAngle(SolarElevationAngleParameter parameter,
                                             Callback<AstronomySolarElevationAngleResponse> callback) {
        sendRequest(new ApiRequest(3, parameter, 0), AstronomySolarElevationAngleResponse.class, callback);
    }
    // endregion
}
