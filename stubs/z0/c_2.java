package z0;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Stand-in for Google Maps' BitmapDescriptorFactory, under the callers' names: a is fromBitmap.
 */
public class c_2 {
    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
