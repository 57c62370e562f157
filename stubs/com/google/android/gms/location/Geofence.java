package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' Geofence: an area whose entry or exit is reported.
 */
public interface Geofence {
}
