package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' JointType: how a polyline's segments meet.
 */
public final class JointType {
    public static final int DEFAULT = 0;
}
