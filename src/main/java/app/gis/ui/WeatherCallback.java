package app.gis.ui;

import com.raldetro.app.gis_tools.WatermarkImage;
import com.qweather.sdk.Callback;
import com.qweather.sdk.response.error.ErrorResponse;
import com.qweather.sdk.response.weather.WeatherNowResponse;

import k9.j0_2;
import k9.k_2;
import o9.j_2;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Both callback interfaces end in the geocoder request, except b, which only logs. A weather
 * failure therefore still continues to the address lookup, but weatherLabel is set only on
 * success.
 */
public final class WeatherCallback implements k_2, Callback {
    public final WatermarkImage watermarkImage;
    public final String lon;
    public final String lat;

    public WeatherCallback(WatermarkImage image, String lon, String lat) {
        this.watermarkImage = image;
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public final void a(j_2 call, j0_2 response) {
        WatermarkImage.downloadImage(this.watermarkImage, "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + this.lon + ",'lat':" + this.lat + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN");
    }

    @Override
    public final void b(j_2 call, IOException e) {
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
        WeatherNowResponse response = (WeatherNowResponse) o;
        // The label joins the current condition text, the temperature in degrees and the wind
        // scale.
        this.watermarkImage.weatherLabel = "天气:" + response.getNow().getText() + "  温度:" + response.getNow().getTemp() + "°  风力:" + response.getNow().getWindScale() + (char) 32423;
        PrintStream printStream = System.out;
        printStream.println((Object) ("----------:" + this.watermarkImage.weatherLabel));
        WatermarkImage.downloadImage(this.watermarkImage, "http://api.tianditu.gov.cn/geocoder?postStr={'lon':" + this.lon + ",'lat':" + this.lat + ",'ver':1}&type=geocode&tk=YOUR_TIANDITU_TOKEN");
    }
}
