package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdateFactory. Bounds are fitted on the Web Mercator projection,
 * where the world is 256 pixels wide at zoom 0 and twice as wide at each zoom level further in.
 */
public class CameraUpdateFactory {
    /**
     * A fixed cap here. The real map's greatest zoom varies with map type and location.
     */
    private static final float MAX_ZOOM = 21;

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in width x height pixels,
     * less the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude < west ? bounds.northeast.longitude + 360 : bounds.northeast.longitude;
        double south = mercatorY(bounds.southwest.latitude);
        double north = mercatorY(bounds.northeast.latitude);

        double zoomX = log2((width - 2 * padding) / 256.0 / ((east - west) / 360));
        double zoomY = log2((height - 2 * padding) / 256.0 / ((north - south) / (2 * Math.PI)));
        float zoom = (float) Math.min(MAX_ZOOM, Math.min(zoomX, zoomY));

        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2))), (west + east) / 2);
        return new CameraUpdate(new CameraPosition(center, zoom));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
