/*
 * Shows a full-screen popup holding one stop image. The constructor sizes the inherited popup to
 * the display and finds its ImageView. setImage() loads a picture into that view, and show() and
 * dismiss() control visibility.
 */
package com.sydato.android.app.activity.tour;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.view.PopupView;
import com.squareup.picasso.Picasso;

public class StopImagePopupView extends PopupView {

    private ImageView imageView;

    public StopImagePopupView(View anchor) {
        super(anchor);

        DisplayMetrics displayMetrics = anchor.getResources().getDisplayMetrics();
        // Uses the display's full pixel size, so the popup covers the whole screen.
        popup.setHeight(displayMetrics.heightPixels);
        popup.setWidth(displayMetrics.widthPixels);

        imageView = popup.getContentView().findViewById(R.id.stopImage);
    }

    @Override
    protected int getPopupResource() {
        return R.layout.view_stop_image_popup;
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void setImage(Uri uri) {
        // Picasso loads the image asynchronously and shows the trans drawable until the load
        // finishes.
        Picasso.with(imageView.getContext()).load(uri).placeholder(R.drawable.trans).into(imageView);
    }

    public void show() {
        // The animation style is set before showing because the popup applies it when it appears.
        popup.setAnimationStyle(R.style.TourImagePopupAnim);
        // NO_GRAVITY with offset 0,0 places the popup at the window's top-left corner; the anchor
        // supplies the window it is shown in.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
