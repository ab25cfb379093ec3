// Stand-in for com.qweather.sdk.parameter.weather.WeatherParameter of the QWeather Android SDK
// (not served): the location of a weather request, "LON,LAT" in decimal degrees or a location id.
package com.qweather.sdk.parameter.weather;

public class WeatherParameter {
    private final String location;

    public WeatherParameter(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
