/*
 * Opens StopImagePopupView on an activity's content view and loads a 40 × 30 PNG from the cache
 * folder into it. The test then checks the placeholder, the loaded bitmap, a full-screen show at
 * the top-left corner, and dismissal. The popup is read from the view's private field named popup,
 * so renaming that field breaks the test.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sydato.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static com.sydato.GuideFixtures.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StopImagePopupViewTest {

    @Test
    public void showsTheLoadedImageFullScreenUntilDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        StopImagePopupView popupView = new StopImagePopupView(anchor);
        PopupWindow popup = ReflectionHelpers.getField(popupView, "popup");
        ImageView imageView = popup.getContentView().findViewById(R.id.stopImage);

        File image = new File(activity.getCacheDir(), "stop.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The 40 × 30 size tells the loaded image apart from the placeholder; PNG ignores the
            // quality of 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        popupView.setImage(Uri.fromFile(image));
        assertNotNull("the placeholder shows while the image loads", imageView.getDrawable());
        // Right after setImage the placeholder shows at 8 dp wide, that is 8 × density pixels, for
        // example 16 at density 2, within 1 for rounding.
        assertEquals(8 * activity.getResources().getDisplayMetrics().density,
                imageView.getDrawable().getIntrinsicWidth(), 1);

        // Loading ends on another thread, so idleUntil runs the looper until a bitmap 40 pixels
        // wide is shown; checking the width stops a bitmap placeholder from passing.
        idleUntil(() -> imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth() == 40);
        // A height of 30 shows the bitmap kept the file's size.
        assertEquals(30, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight());

        popupView.show();
        assertTrue(popupView.isShowing());
        int[] location = new int[2];
        popup.getContentView().getLocationOnScreen(location);
        // The sum is 0 when the content sits at the screen's top-left corner with both coordinates
        // at 0.
        assertEquals(0, location[0] + location[1]);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, popup.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, popup.getHeight());

        popupView.dismiss();
        assertFalse(popupView.isShowing());
    }
}
