package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition, under the callers' names: b is the zoom level, and
 * the Builder's e sets it.
 */
public class CameraPosition {
    public final LatLng target;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.b = zoom;
    }

    public static class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder e(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
