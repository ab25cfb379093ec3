// Stand-in for com.qweather.sdk.response.weather.WeatherNowResponse of the QWeather Android SDK
// (not served): the answer to /v7/weather/now.
package com.qweather.sdk.response.weather;

public class WeatherNowResponse {
    private final String code;
    private final WeatherNow now;

    public WeatherNowResponse(String code, WeatherNow now) {
        this.code = code;
        this.now = now;
    }

    public String getCode() {
        return code;
    }

    public WeatherNow getNow() {
        return now;
    }
}
