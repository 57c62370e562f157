package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: whether the user's gestures move the map.
 */
public class UiSettings {
    private boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}
