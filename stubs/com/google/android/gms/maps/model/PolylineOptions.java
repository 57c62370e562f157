package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' PolylineOptions, under the callers' names: w0 color, K0 width, L0
 * jointType, J0 startCap, x0 endCap. The map keeps the options of each polyline it draws.
 */
public class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int color;
    public float width;
    public int jointType;
    public Cap startCap;
    public Cap endCap;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        points.forEach(this.points::add);
        return this;
    }

    public PolylineOptions w0(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions K0(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions L0(int jointType) {
        this.jointType = jointType;
        return this;
    }

    public PolylineOptions J0(Cap startCap) {
        this.startCap = startCap;
        return this;
    }

    public PolylineOptions x0(Cap endCap) {
        this.endCap = endCap;
        return this;
    }
}
