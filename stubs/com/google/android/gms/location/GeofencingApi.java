package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' GeofencingApi. It keeps the geofences registered for each
 * PendingIntent; a request without a geofence fails with status code 1000.
 */
public class GeofencingApi {
    private final Map<PendingIntent, List<Geofence>> registered = new HashMap<>();

    /**
     * The client is ignored and nothing is monitored. Adding again appends, so a repeated geofence
     * is kept twice, whereas Play services replaces a geofence with the same request ID.
     */
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                                           PendingIntent pendingIntent) {
        if (request == null || request.getGeofences().isEmpty()) {
            return new PendingResult<>(new Status(1000, "The request holds no geofence"));
        }
        registered.computeIfAbsent(pendingIntent, key -> new ArrayList<>()).addAll(request.getGeofences());
        return new PendingResult<>(new Status(0, "Geofences added"));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        registered.remove(pendingIntent);
        return new PendingResult<>(new Status(0, "Geofences removed"));
    }

    /**
     * Every geofence registered now, whatever its PendingIntent.
     */
    public synchronized List<Geofence> getRegisteredGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        registered.values().forEach(geofences::addAll);
        return geofences;
    }
}
