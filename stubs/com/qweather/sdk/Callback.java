// Stand-in for com.qweather.sdk.Callback of the QWeather Android SDK (not served): the outcome of
// one request: the parsed answer, the server's error answer, or a local failure.
package com.qweather.sdk;

import com.qweather.sdk.response.error.ErrorResponse;

public interface Callback<T> {
    void onSuccess(T response);

    void onFailure(ErrorResponse errorResponse);

    void onException(Throwable e);
}
