/*
 * Static helpers for a tour's map: the stops' path points come from TourPersistence in rank order,
 * camera updates fit bounds to the MapView's size, labels become bitmap markers, zoom levels are
 * derived from scale factors, and gestures can be turned off. None of them keeps state between
 * calls.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.sydato.persistence.TourPersistence;
import com.sydato.persistence.guide.GuideTour;
import com.sydato.persistence.guide.GuideTourStop;

import java.util.ArrayList;
import java.util.List;

public class TourMapUtil {

    /**
     * The points of the tour's stops, in rank order.
     */
    public static List<LatLng> getTourStopPathCoordinates(TourPersistence tourPersistence, GuideTour tour) {
        List<LatLng> coordinates = new ArrayList<>();
        // One query per call; a tour with no stops gives an empty list, which
        // MapBoundsGenerator.createBounds must not receive.
        for (GuideTourStop tourStop : tourPersistence.getTourStops(tour.getId())) {
            coordinates.add(new LatLng(tourStop.getLatitude(), tourStop.getLongitude()));
        }
        return coordinates;
    }

    /**
     * Fits the bounds into the map view's current size, less the padding on each side.
     */
    public static CameraUpdate newLatLngBoundsCameraUpdate(MapView mapView, LatLngBounds bounds, int padding) {
        // The size is read from the view at call time, so the view must already be laid out; the
        // padding is in pixels on every side.
        return CameraUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight(), padding);
    }

    /**
     * Adds a text label in a box of the given colour, its bottom centre on the point.
     */
    public static void addLabelToMap(Context context, GoogleMap map, LatLng point, String text, int color, int zIndex) {
        // A fresh generator per call renders the white-text TextView onto the colour background as
        // one bitmap; markers with a higher zIndex are drawn over lower ones.
        IconGenerator iconGenerator = new IconGenerator(context);
        iconGenerator.setBackground(new ColorDrawable(color));

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        iconGenerator.setContentView(label);

        map.addMarker(new MarkerOptions()
                .position(point)
                .title(text)
                .anchor(0.5f, 1f)
                .zIndex(zIndex)
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())));
    }

    /**
     * The scale doubles with each zoom level, so a scale `multiple` times larger is log2(multiple)
     * levels further in.
     */
    public static float calculateZoomLevelByMultiple(float zoom, float multiple) {
        // Zoom 10 with multiple 4 gives 12, multiple 0.5 gives 9 and multiple 1 keeps 10; a
        // multiple of 0 gives negative infinity and a negative one NaN.
        return zoom + (float) (Math.log(multiple) / Math.log(2));
    }

    /**
     * Only user gestures are switched off; the camera can still be moved from code.
     */
    public static void disableInteractions(GoogleMap map) {
        map.getUiSettings().setAllGesturesEnabled(false);
    }
}
