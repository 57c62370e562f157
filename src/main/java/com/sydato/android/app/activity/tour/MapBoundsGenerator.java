/*
 * Turns a list of map points into the smallest latitude and longitude box around them, in one
 * pass.
 */
package com.sydato.android.app.activity.tour;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class MapBoundsGenerator {

    /**
     * The smallest bounds that hold every point. The list must not be empty.
     */
    public LatLngBounds createBounds(List<LatLng> points) {
        // Each bound starts at the opposite extreme, so the first point sets all four; with an
        // empty list south stays 90, above north at -90, and the LatLngBounds constructor throws.
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng point : points) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        // For points (1, 2) and (3, -4) the box runs from (1, -4) to (3, 2).
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
