package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient, under the callers' names. The on-device Play
 * services host does not run here, so connecting succeeds at once and tells the connection
 * callbacks (b_2). Builder: a addApi, b addConnectionCallbacks, c addOnConnectionFailedListener,
 * d build; client: d connect, e disconnect, n isConnected.
 */
public class GoogleApiClient {

    public interface b_2 {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface c_2 {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<b_2> connectionCallbacks;
    private boolean connected;

    private GoogleApiClient(List<b_2> connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public static class Builder {
        private final List<b_2> connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder a(Object api) {
            return this;
        }

        public Builder b(b_2 callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder c(c_2 listener) {
            return this;
        }

        public GoogleApiClient d() {
            return new GoogleApiClient(connectionCallbacks);
        }
    }

    public void d() {
        connected = true;
        for (b_2 callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public void e() {
        connected = false;
    }

    public boolean n() {
        return connected;
    }
}
