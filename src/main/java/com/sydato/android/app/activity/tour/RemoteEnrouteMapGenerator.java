/*
 * Draws a guided tour on a Google map: the route as a polyline, a dot for each stop with the
 * current stop in a highlight color, and start and finish labels. setupMap() clears the map and
 * draws everything with a camera fitted to the route. setupMapPath() schedules a delayed camera
 * animation that zooms toward the current stop, and the listener is notified when that animation
 * finishes. cleanup() cancels a pending animation. Stops and route coordinates are read again from
 * TourPersistence each time a drawing step needs them.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.ui.IconGenerator;
import com.sydato.android.R;
import com.sydato.android.util.PermissionsUtil;
import com.sydato.persistence.TourPersistence;
import com.sydato.persistence.guide.GuideTour;
import com.sydato.persistence.guide.GuideTourStop;
import com.sydato.ui.util.DrawableUtil;

import java.util.List;

public class RemoteEnrouteMapGenerator implements TourEnrouteMapView.EnrouteMapGenerator {

    /**
     * Padding in pixels between the fitted route bounds and the map edge.
     */
    final private int INITIAL_PADDING = 150;
    /**
     * Passed with the current zoom to TourMapUtil.calculateZoomLevelByMultiple to get the zoom
     * level used when focusing the current stop.
     */
    final private float ZOOM_MULTIPLE = 2.2f;
    /**
     * Delay in milliseconds between setupMapPath() and the start of the camera move; the move
     * itself lasts ANIMATION_DURATION milliseconds.
     */
    final private int DELAY_BEFORE_ANIMATION = 2000;
    final private int ANIMATION_DURATION = 1000;

    private Context context;
    private TourPersistence tourPersistence;
    private GoogleMap map;
    private MapView mapView;
    private GuideTour tour;
    private GuideTourStop currentTourStop;
    private int pathWidth;
    private int pathColor;
    private int badgeColor;
    private int highlightedBadgeColor;
    private AnimationCompleteListener listener;
    private Handler animationHandler;
    private MapBoundsGenerator mapBoundsGenerator;

    public RemoteEnrouteMapGenerator(Context context,
                                     TourPersistence tourPersistence,
                                     GoogleMap map,
                                     GuideTourStop currentTourStop,
                                     GuideTour tour,
                                     int pathColor,
                                     int pathWidth,
                                     int badgeColor,
                                     int highlightedBadgeColor,
                                     MapBoundsGenerator mapBoundsGenerator,
                                     AnimationCompleteListener listener,
                                     MapView mapView) {
        this.context = context;
        this.tourPersistence = tourPersistence;
        this.map = map;
        this.currentTourStop = currentTourStop;
        this.tour = tour;
        this.pathColor = pathColor;
        this.pathWidth = pathWidth;
        this.badgeColor = badgeColor;
        this.highlightedBadgeColor = highlightedBadgeColor;
        this.mapBoundsGenerator = mapBoundsGenerator;
        this.listener = listener;
        this.mapView = mapView;
    }

    private void showPath() {
        List<LatLng> tourStopPathCoordinates = TourMapUtil.getTourStopPathCoordinates(tourPersistence, tour);
        drawPath(tourStopPathCoordinates);
    }

    private void drawPath(List<LatLng> pathCoordinates) {
        // Does nothing when no map is attached.
        if (map != null) {
            PolylineOptions polylinePathOptions = new PolylineOptions();
            polylinePathOptions.addAll(pathCoordinates);
            polylinePathOptions.color(pathColor);
            polylinePathOptions.width(pathWidth);
            polylinePathOptions.jointType(JointType.DEFAULT);
            // Round caps at both ends of the route line.
            polylinePathOptions.startCap(new RoundCap());
            polylinePathOptions.endCap(new RoundCap());
            map.addPolyline(polylinePathOptions);
        }
    }

    /**
     * The two dot bitmaps are made once and shared by all markers. This method uses map without
     * its own null check and relies on setupMap() having checked it.
     */
    private void addTourStopMarkers() {
        if (tour != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());
            Bitmap anchor = createMarker(badgeColor);
            Bitmap currentAnchor = createMarker(highlightedBadgeColor);

            for (int i = 0; i < tourStops.size(); ++i) {
                GuideTourStop tourStop = tourStops.get(i);
                LatLng location = new LatLng(tourStop.getLatitude(), tourStop.getLongitude());


                Bitmap badge;

                // Any stop whose rank equals the current stop's rank gets the highlighted dot.
                if (stopIsCurrentStop(tourStop)) {
                    badge = currentAnchor;
                } else {
                    badge = anchor;
                }

                map.addMarker(new MarkerOptions()
                        .position(location)
                        .anchor(0.5f, 0.5f)
                        .zIndex(1)
                        .icon(BitmapDescriptorFactory.fromBitmap(badge)));
            }
        }
    }

    /**
     * Compares ranks with equals, so currentTourStop and its rank must be non-null.
     */
    private Boolean stopIsCurrentStop(GuideTourStop tourStop) {
        return currentTourStop.getRank().equals(tourStop.getRank());
    }

    private GuideTourStop getFirstStop() {
        if (tour != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());
            if (!tourStops.isEmpty()) {
                return tourStops.get(0);
            }
        }

        return null;
    }

    private GuideTourStop getLastStop() {
        if (tour != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());
            // For an empty list this is -1, but the empty check below keeps it from being used.
            int lastIndex = (tourStops.size() - 1);
            if (!tourStops.isEmpty()) {
                return tourStops.get(lastIndex);
            }
        }

        return null;
    }

    /**
     * The icon is a transparent View of map_dot_size pixels on the tinted map_dot_bgd background,
     * so the resource drawable sets the shape and the argument sets the color.
     */
    private Bitmap createMarker(int badgeColor) {
        IconGenerator markerGenerator = new IconGenerator(context);
        int markerSize = context.getResources().getDimensionPixelSize(R.dimen.map_dot_size);

        Drawable bgShape = ResourcesCompat.getDrawable(context.getResources(), R.drawable.map_dot_bgd, null);
        bgShape = DrawableUtil.tint(bgShape, badgeColor);
        markerGenerator.setBackground(bgShape);

        View badge = new View(context);
        badge.setLayoutParams(new ViewGroup.LayoutParams(markerSize, markerSize));

        markerGenerator.setContentView(badge);
        return markerGenerator.makeIcon();
    }

    private void setInitialCameraPosition() {
        if (map != null) {
            List<LatLng> pathCoordinates = TourMapUtil.getTourStopPathCoordinates(tourPersistence, tour);
            // The bounds come from the same coordinates the polyline uses, so the first view fits
            // the whole route.
            LatLngBounds bounds = mapBoundsGenerator.createBounds(pathCoordinates);

            // Moves the camera without animation, so the zoom level read later in animateToPoint()
            // is this fitted level.
            map.moveCamera(TourMapUtil.newLatLngBoundsCameraUpdate(mapView, bounds, INITIAL_PADDING));
        }
    }

    /**
     * For a tour with a single stop, the start and finish labels land on the same point. Only the
     * start title is upper-cased.
     */
    private void createLabels() {
        // Start label.
        GuideTourStop startStop = getFirstStop();

        if (startStop != null) {
            String startTitle = context.getResources().getString(R.string.START).toUpperCase();
            LatLng startPoint = new LatLng(startStop.getLatitude(), startStop.getLongitude());

            if (stopIsCurrentStop(startStop)) {
                // The current stop's label uses the highlight color and passes 3 as the last
                // argument, where other stops pass 2.
                TourMapUtil.addLabelToMap(context, map, startPoint, startTitle, highlightedBadgeColor, 3);
            } else {
                TourMapUtil.addLabelToMap(context, map, startPoint, startTitle, badgeColor, 2);
            }
        }

        // Finish label.
        GuideTourStop finishStop = getLastStop();

        if (finishStop != null) {
            String finishTitle = context.getResources().getString(R.string.FINISH);
            LatLng finishPoint = new LatLng(finishStop.getLatitude(), finishStop.getLongitude());

            if (stopIsCurrentStop(finishStop)) {
                TourMapUtil.addLabelToMap(context, map, finishPoint, finishTitle, highlightedBadgeColor, 3);
            } else {
                TourMapUtil.addLabelToMap(context, map, finishPoint, finishTitle, badgeColor, 2);
            }
        }
    }

    private void startAnimation() {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        animationHandler = new Handler();
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateToPoint();
            }
        }, DELAY_BEFORE_ANIMATION);
    }

    private void animateToPoint() {
        if (map != null) {
            LatLng point = new LatLng(currentTourStop.getLatitude(), currentTourStop.getLongitude());
            // The target zoom is derived from the camera's current zoom, which after setupMap() is
            // the fitted route level.
            float zoomLevel = TourMapUtil.calculateZoomLevelByMultiple(map.getCameraPosition().zoom, ZOOM_MULTIPLE);

            CameraPosition position =
                    new CameraPosition.Builder().target(point)
                            .zoom(zoomLevel)
                            .build();

            // The callback only reaches the listener if the animation runs to the end.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position), ANIMATION_DURATION, animationCompleteCallback);
        }
    }

    private GoogleMap.CancelableCallback animationCompleteCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
            // The listener is called here with no null check, so one must be supplied to the
            // constructor.
            listener.mapZoomAnimationComplete();
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void enableMyLocation(Context context) {
        if (map != null) {
            // Turns on the my-location layer only if location permission is granted; otherwise the
            // call is skipped with no report.
            if (PermissionsUtil.hasLocationPermission(context)) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void setupMap(Context context) {
        if (map != null) {
            // Clearing first means repeated setupMap() calls do not stack duplicate markers,
            // labels or lines.
            map.clear();
            TourMapUtil.disableInteractions(map);
            // The camera is placed before markers and labels are added; the route line is drawn
            // last.
            setInitialCameraPosition();
            addTourStopMarkers();
            createLabels();
            showPath();
        }
    }

    @Override
    public void cleanup() {
        // A torn-down map is not animated later.
        if (animationHandler != null) {
            // A null token removes every pending runnable, including the delayed animateToPoint().
            animationHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setupMapPath() {
        // Only schedules the zoom animation; the route itself is drawn in setupMap().
        startAnimation();
    }
}
