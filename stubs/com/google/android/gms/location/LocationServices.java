package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationServices: the location API's key and its geofencing API.
 */
public class LocationServices {
    public static final Object API = new Object();

    public static final GeofencingApi GeofencingApi = new GeofencingApi();
}
