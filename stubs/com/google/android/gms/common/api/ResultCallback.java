package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback: told the Result of a call.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
