package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions. The map keeps the options of each marker it draws.
 */
public class MarkerOptions {
    public LatLng position;
    public String title;
    public float anchorU = 0.5f;
    public float anchorV = 1f;
    public float zIndex;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        // A null position is kept here; Google Maps throws instead.
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
