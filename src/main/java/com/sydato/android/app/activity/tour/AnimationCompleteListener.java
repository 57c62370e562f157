/*
 * A single callback that is told when a map zoom animation ends.
 */
package com.sydato.android.app.activity.tour;

/**
 * Told when the map's zoom to the current stop has finished.
 */
public interface AnimationCompleteListener {
    void mapZoomAnimationComplete();
}
