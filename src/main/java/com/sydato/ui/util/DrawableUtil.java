/*
 * Tints drawables. Drawable.mutate gives the drawable its own state and returns the same object,
 * so the argument itself carries the tint and is also what is returned.
 */
package com.sydato.ui.util;

import android.graphics.drawable.Drawable;

public class DrawableUtil {

    /**
     * Tints a mutated copy of the drawable, so other users of the same resource keep its colour.
     */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }
}
