// Stand-in for the current-weather record of the QWeather Android SDK (not served): the "now"
// object of a /v7/weather/now answer.
package com.qweather.sdk.response.weather;

public class WeatherNow {
    private final String text;
    private final String temp;
    private final String windScale;

    public WeatherNow(String text, String temp, String windScale) {
        this.text = text;
        this.temp = temp;
        this.windScale = windScale;
    }

    public String getText() {
        return text;
    }

    public String getTemp() {
        return temp;
    }

    public String getWindScale() {
        return windScale;
    }
}
