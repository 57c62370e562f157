package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status, under the callers' names: A0 isSuccess, y0 the status code
 * (0 is success), x0 the status message.
 */
public class Status implements Result {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean A0() {
        return code == 0;
    }

    public int y0() {
        return code;
    }

    public String x0() {
        return message;
    }
}
