/*
 * Base for popups: the constructor inflates the subclass's layout without a parent, wraps it in a
 * PopupWindow and keeps the anchor for subclasses.
 */
package com.sydato.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window whose content is inflated from getPopupResource(), shown over the anchor's window.
 */
public abstract class PopupView {

    protected PopupWindow popup;
    protected View anchor;

    public PopupView(View anchor) {
        this.anchor = anchor;
        // getPopupResource runs from this constructor before the subclass's own fields are set, so
        // it must not depend on them.
        View content = LayoutInflater.from(anchor.getContext()).inflate(getPopupResource(), null);
        popup = new PopupWindow(content);
    }

    protected abstract int getPopupResource();
}
