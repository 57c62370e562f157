package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (code 0 is success).
 */
public class Status implements Result {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Only code 0 succeeds here. Play services also counts negative codes as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getStatusCode() {
        return code;
    }

    public String getStatusMessage() {
        return message;
    }
}
