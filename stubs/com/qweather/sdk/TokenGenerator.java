// Stand-in for com.qweather.sdk.TokenGenerator of the QWeather Android SDK (not served): makes
// the bearer token sent with each request.
package com.qweather.sdk;

public interface TokenGenerator {
    String generator() throws Exception;
}
