package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' RoundCap: a polyline end drawn as a half circle.
 */
public class RoundCap extends Cap {
}
