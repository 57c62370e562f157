/*
 * Checks at run time whether the app holds fine location permission; a grant of coarse location
 * only gives false.
 */
package com.sydato.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsUtil {

    /**
     * Whether fine location has been granted to the app.
     */
    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
