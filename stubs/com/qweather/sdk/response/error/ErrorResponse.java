// Stand-in for com.qweather.sdk.response.error.ErrorResponse of the QWeather Android SDK (not
// served): the error the server answered, as its HTTP status and the answer's code.
package com.qweather.sdk.response.error;

public class ErrorResponse {
    private final int status;
    private final String code;

    public ErrorResponse(int status, String code) {
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorResponse{status=" + status + ", code=" + code + "}";
    }
}
