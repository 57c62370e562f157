/*
 * Registers one geofence with Google Play location services and removes it again, using a
 * GoogleApiClient that this class listens to. Callers set the geofence with setGeofence() and then
 * call connect(). When the connection completes, onConnected() registers the geofence, and
 * matching events are sent as a broadcast to this app's package. Adding and removing share one
 * cached PendingIntent, so removal targets the same registration. Both operations report back
 * through onResult, which logs only failures.
 */
package com.sydato.android.app.activity.tour;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.sydato.android.util.PermissionsUtil;
import com.sydato.crashlogger.CrashLogger;

public class GoogleGeofenceManager implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    ResultCallback {
    private final Context context;

    private GoogleApiClient googleApiClient;
    private Geofence geofence;
    private PendingIntent pendingIntent;

    public GoogleGeofenceManager(Context context) {
        this.context = context;
        // The client calls back into this object, so connection success leads straight to
        // registration.
        this.googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void disconnect() {
        googleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The geofence must be set before the connection completes; otherwise
        // createGeofencingRequest() has nothing to add.
        registerGeofence();
    }

    @Override
    public void onConnectionSuspended(int cause) { }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) { }

    @Override
    public void onResult(Result result) {
        // Routes the untyped callback to the Status overload below; the cast assumes Play services
        // delivers a Status here.
        onResult((Status) result);
    }

    public void registerGeofence() {
        // Does nothing if the client is not connected yet or location permission is missing, and
        // gives no callback in that case.
        if (googleApiClient.isConnected() && PermissionsUtil.hasLocationPermission(context)) {
            GeofencingRequest geofencingRequest = createGeofencingRequest();
            // This local has the same name as the field, but createPendingIntent() also stores the
            // intent in the field, so a later unregister reuses it.
            PendingIntent pendingIntent = createPendingIntent();
            LocationServices.GeofencingApi.addGeofences(googleApiClient, geofencingRequest, pendingIntent).setResultCallback(this);
        }
    }

    public void setGeofence(Geofence geofence) {
        this.geofence = geofence;
    }

    public void unregisterGeofence() {
        if (googleApiClient.isConnected() && PermissionsUtil.hasLocationPermission(context)) {
            // createPendingIntent() fills the field as a side effect, so its return value is not
            // needed here.
            if(pendingIntent == null) createPendingIntent();
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, pendingIntent).setResultCallback(this);
        }
    }

    public void onResult(Status status) {
        // Results of both add and remove calls arrive here; successes are ignored.
        if(!status.isSuccess()) CrashLogger.log("Registering geofence failed: " + status.getStatusCode() + " : " + status.getStatusMessage());
    }

    private GeofencingRequest createGeofencingRequest() {
        // Returns null when setGeofence() was never called or was given null.
        if(geofence != null) {
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            // With an enter initial trigger, a device that is already inside the area gets an
            // enter event as soon as the geofence is added.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            builder.addGeofence(geofence);
            return builder.build();
        }
        return null;
    }

    private PendingIntent createPendingIntent() {
        if(pendingIntent == null) {
            Intent intent = new Intent("com.sydato.android.ACTION_RECEIVE_GEOFENCE_EVENT");
            // The explicit package means only this app can receive the geofence broadcast.
            intent.setPackage(context.getPackageName());

            // The fixed request code 0 and the same action give the same PendingIntent identity
            // each time. FLAG_MUTABLE is needed because location services add the geofence event
            // data to the intent when it fires.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return pendingIntent;
    }
}
