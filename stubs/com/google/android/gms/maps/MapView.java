package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapView, the view a map is drawn in; Maps' renderer does not run
 * here, so the view draws nothing itself. Its size is what camera updates fit bounds into.
 */
public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
