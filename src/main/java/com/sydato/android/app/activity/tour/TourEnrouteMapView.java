/*
 * Names the operations an en-route map generator must offer: enabling the user's location, setting
 * up the map and its path, and cleaning up.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;

/**
 * The tour's en-route map. What it shows is drawn by an EnrouteMapGenerator.
 */
public class TourEnrouteMapView {

    public interface EnrouteMapGenerator {
        void enableMyLocation(Context context);

        void setupMap(Context context);

        void cleanup();

        void setupMapPath();
    }
}
