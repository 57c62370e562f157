/*
 * Checks what RemoteEnrouteMapGenerator draws on a GoogleMap, using tour stops read from a real
 * guide.db that GuideFixtures builds. The generator's current stop is rank 2 of tour 5; the path
 * is blue, other stops and labels are grey, and the current stop is red. Its listener counts
 * finished animations. Tests read back markers, polylines, camera and UI settings, and step the
 * main looper's clock to time the zoom.
 */
package com.sydato.android.app.activity.tour;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sydato.GuideFixtures;
import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.TourPersistence;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.GuideTour;
import com.sydato.persistence.guide.GuideTourStop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteEnrouteMapGeneratorTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final GoogleMap map = new GoogleMap();
    /**
     * Raised by the listener passed to the generator, so tests can see how often an animation
     * finished.
     */
    private int animationsComplete;
    private RemoteEnrouteMapGenerator generator;

    @Before
    public void setUp() throws Exception {
        File bundle = GuideFixtures.makeGuide(context, "tours", 1, "UTC");
        DaoSession session = GuideDatabase.getDaoSession(new File(bundle, "guide.db").getPath(), context,
                GuideFixtures.AlarmReceiver.class);
        // Tour 5's stops, stored out of rank order, and a stop of another tour.
        String insert = "INSERT INTO tour_stop (tour_id, rank, latitude, longitude) VALUES (?, ?, ?, ?)";
        // Ranks 3, 1 and 2 sit at latitudes 48.86, 48.84 and 48.85, so a drawn order of 48.84,
        // 48.85, 48.86 proves the stops are sorted by rank.
        session.getDatabase().execSQL(insert, new Object[]{5, 3, 48.86, 2.35});
        session.getDatabase().execSQL(insert, new Object[]{5, 1, 48.84, 2.29});
        session.getDatabase().execSQL(insert, new Object[]{5, 2, 48.85, 2.32});
        // If tour 6's stop at 10, 10 were drawn, it would stretch the path and bounds far from the
        // others, so the path and camera asserts would catch it.
        session.getDatabase().execSQL(insert, new Object[]{6, 1, 10.0, 10.0});

        MapView mapView = new MapView(context);
        // Laid out at 1000 by 800 pixels so the map view has a size that the tour's bounds can be
        // fitted to.
        mapView.layout(0, 0, 1000, 800);
        generator = new RemoteEnrouteMapGenerator(context, new TourPersistence(session), map,
                new GuideTourStop(48.85, 2.32, 2), new GuideTour(5L), Color.BLUE, 8, Color.GRAY, Color.RED,
                new MapBoundsGenerator(), () -> animationsComplete++, mapView);
    }

    @Test
    public void setupMapDrawsTheTourInRankOrderOnItsBounds() {
        generator.setupMap(context);

        List<Integer> dotColors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (MarkerOptions marker : map.getMarkers()) {
            Bitmap icon = marker.icon.bitmap;
            // Untitled markers are dots and titled ones are labels. A dot's colour is sampled at
            // its icon's centre, a label's background at its top-left pixel.
            if (marker.title == null) {
                dotColors.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            } else {
                labels.add(marker.title + "@" + marker.position.latitude + "/" + marker.zIndex);
                assertEquals(Color.GRAY, icon.getPixel(0, 0));
            }
        }
        // The dots come in rank order: ranks 1 and 3 are grey, and the current stop, rank 2, is
        // red.
        assertEquals(List.of(Color.GRAY, Color.RED, Color.GRAY), dotColors);
        // Only the first and last stops get labels, at latitudes 48.84 and 48.86, both at z-index
        // 2.
        assertEquals(List.of("START@48.84/2.0", "Finish@48.86/2.0"), labels);

        PolylineOptions path = map.getPolylines().get(0);
        assertEquals(1, map.getPolylines().size());
        assertEquals(Color.BLUE, path.color);
        // The path joins the stops in rank order even though rank 3 was stored first.
        assertEquals(List.of(48.84, 48.85, 48.86), path.points.stream().map(p -> p.latitude).toList());

        CameraPosition camera = map.getCameraPosition();
        // Longitude must be the midpoint of 2.29 and 2.35, which is 2.32. Latitude, the midpoint
        // of 48.84 and 48.86, is held only to within 1e-3.
        assertEquals(2.32, camera.target.longitude, 1e-9);
        assertEquals(48.85, camera.target.latitude, 1e-3);
        assertTrue("zoomed in on the tour: " + camera.zoom, camera.zoom > 12 && camera.zoom < 15);
        assertFalse(map.getUiSettings().isAllGesturesEnabled());
    }

    @Test
    public void enableMyLocationNeedsTheLocationPermission() {
        generator.enableMyLocation(context);
        // Without the permission the call leaves my-location off. After the grant the same call
        // turns it on, so the check runs on every call.
        assertFalse(map.isMyLocationEnabled());

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        generator.enableMyLocation(context);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void setupMapPathZoomsToTheCurrentStopTwoSecondsLaterThenTellsTheListener() {
        generator.setupMap(context);
        float tourZoom = map.getCameraPosition().zoom;
        generator.setupMapPath();

        // Steps of 1999 + 1 + 999 ms bring the clock to 2999 ms. Through all of that time the zoom
        // stays at the tour's level and the listener has not run.
        shadowOf(getMainLooper()).idleFor(1999, TimeUnit.MILLISECONDS);
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        shadowOf(getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertEquals(tourZoom, map.getCameraPosition().zoom, 0);
        assertEquals(0, animationsComplete);

        // The last millisecond reaches 3000 ms, and the camera is now on the current stop.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(48.85, map.getCameraPosition().target.latitude, 0);
        assertEquals(2.32, map.getCameraPosition().target.longitude, 0);
        // Each zoom step doubles the scale, so adding log2(2.2) ≈ 1.1375 enlarges the view 2.2
        // times.
        assertEquals(tourZoom + Math.log(2.2) / Math.log(2), map.getCameraPosition().zoom, 1e-5);
        assertEquals(1, animationsComplete);
    }
}
