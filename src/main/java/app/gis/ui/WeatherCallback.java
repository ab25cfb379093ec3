/*
 * Receives the result of a current-weather query and then asks WatermarkImage.downloadImage to
 * reverse-geocode the same coordinates. On success it first stores a formatted weather line in the
 * image's weatherLabel. lon and lat are fixed at construction and placed into the geocoder query
 * as given.
 */
package app.gis.ui;

import com.raldetro.app.gis_tools.WatermarkImage;
import com.qweather.sdk.Callback;
import com.qweather.sdk.response.error.ErrorResponse;
import com.qweather.sdk.response.weather.WeatherNowResponse;


import java.io.IOException;
import java.io.PrintStream;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Both callback interfaces end in the geocoder request, except onFailure(Call, IOException), which only logs. A weather
 * failure therefore still continues to the address lookup, but weatherLabel is set only on
 * success.
 */
public final class WeatherCallback implements okhttp3.Callback, Callback {
    public final WatermarkImage watermarkImage;
    /**
     * lon and lat are joined into the query text as they are, with no encoding.
     */
    public final String lon;
    public final String lat;

    public WeatherCallback(WatermarkImage image, String lon, String lat) {
        this.watermarkImage = image;
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Any HTTP reply reaches onResponse whatever its status, and its body is not examined. The
        // same geocoder URL is built in four callbacks, so any change to it must be made in each
        // one.
        WatermarkImage.downloadImage(this.watermarkImage, "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + this.lon + ",'lat':" + this.lat + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN");
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        PrintStream printStream = System.out;
        printStream.println((Object) ("---err:" + e));
    }

    @Override
    public final void onFailure(ErrorResponse errorResponse) {
        WatermarkImage.downloadImage(this.watermarkImage, "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + this.lon + ",'lat':" + this.lat + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN");
    }

    @Override
    public final void onException(Throwable throwable) {
        WatermarkImage.downloadImage(this.watermarkImage, "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + this.lon + ",'lat':" + this.lat + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN");
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast assumes the SDK passes a WeatherNowResponse. Any other object throws
        // ClassCastException before the geocoder request is made.
        WeatherNowResponse response = (WeatherNowResponse) o;
        // The label joins the condition text, the temperature with a degree sign and the wind
        // scale, followed by one fixed character.
        this.watermarkImage.weatherLabel = "天气:" + response.getNow().getText() + "  温度:" + response.getNow().getTemp() + "°  风力:" + response.getNow().getWindScale() + (char) 32423;
        PrintStream printStream = System.out;
        printStream.println((Object) ("----------:" + this.watermarkImage.weatherLabel));
        WatermarkImage.downloadImage(this.watermarkImage, "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + this.lon + ",'lat':" + this.lat + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN");
    }
}
