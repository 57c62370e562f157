/*
 * Runs GoogleGeofenceManager under Robolectric and watches the GeofencingApi's registered list,
 * the broadcasts sent and the CrashLogger log. connect registers the set geofence only when
 * ACCESS_FINE_LOCATION is granted, and unregisterGeofence removes it. A transition reaches the app
 * as a broadcast, and connecting with no geofence set logs one warning.
 */
package com.sydato.android.app.activity.tour;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleGeofenceManagerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final GoogleGeofenceManager manager = new GoogleGeofenceManager(context);
    /**
     * An anonymous Geofence with no behaviour of its own; the registered list is compared against
     * it by identity.
     */
    private final Geofence geofence = new Geofence() { };

    @Test
    public void connectRegistersTheGeofenceAndUnregisterRemovesIt() {
        // Granted before connect, since the third test shows that connect registers nothing
        // without it.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager.setGeofence(geofence);

        manager.connect();
        assertEquals(List.of(geofence), LocationServices.GeofencingApi.getRegisteredGeofences());

        manager.unregisterGeofence();
        manager.disconnect();
        assertEquals(List.of(), LocationServices.GeofencingApi.getRegisteredGeofences());
    }

    @Test
    public void aTransitionReachesTheReceiverWithItsEventData() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager.setGeofence(geofence);
        manager.connect();

        Intent action = new Intent("com.sydato.android.ACTION_RECEIVE_GEOFENCE_EVENT").setPackage(context.getPackageName());
        // FLAG_NO_CREATE returns the PendingIntent the manager made on connect for this action,
        // package and request code 0, or null, in which case send throws and the test fails.
        // FLAG_MUTABLE lets send merge in the fill-in extras.
        PendingIntent registered = PendingIntent.getBroadcast(context, 0, action, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        registered.send(context, 0, new Intent().putExtra("com.google.android.location.intent.extra.transition", 1));
        // The default of 0 makes a missing extra fail, since the value sent is 1.
        assertEquals(1, shadowOf(context).getBroadcastIntents().get(0).getIntExtra("com.google.android.location.intent.extra.transition", 0));
    }

    @Test
    public void withoutTheLocationPermissionNothingIsRegistered() {
        manager.setGeofence(geofence);
        manager.connect();
        assertEquals(List.of(), LocationServices.GeofencingApi.getRegisteredGeofences());
    }

    @Test
    public void aFailedRegistrationReachesTheCrashLog() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // connect runs with no geofence set, which the test expects to end in a failed
        // registration.
        manager.connect();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashLogger");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        // Only the prefix is compared, and the logged text is also the assert's failure message,
        // so a mismatch shows it.
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("Registering geofence failed: 1000 : "));
    }
}
