package x0;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap, under the callers' names: a addMarker, b addPolyline, d
 * animateCamera, f clear, g getCameraPosition, j moveCamera, n setMyLocationEnabled. Maps'
 * renderer does not run here: the map keeps what it is asked to draw and where its camera is, and
 * an animation reaches its position after its duration on the main looper.
 */
public class c_2 {

    /** The callback of an animation. */
    public interface a_2 {
        void onFinish();

        void onCancel();
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;

    public void a(MarkerOptions options) {
        markers.add(options);
    }

    public void b(PolylineOptions options) {
        polylines.add(options);
    }

    public void d(final CameraUpdate update, int durationMs, final a_2 callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraPosition = update.getPosition();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, durationMs);
    }

    public void f() {
        markers.clear();
        polylines.clear();
    }

    public CameraPosition g() {
        return cameraPosition;
    }

    public void j(CameraUpdate update) {
        cameraPosition = update.getPosition();
    }

    public void n(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
