/*
 * Ad backed by an Android View that AdManager shows and hides while rotating banners.
 */
package com.tornelor.ads;

import android.view.View;

public abstract class ViewAdvt<T extends View> extends Advt<T> {
    protected int height;
    protected int width;

    public interface Listener {
    }

    /**
     * Visibility 8 is View.GONE, so the hidden view takes no layout space; the recorded size
     * becomes 0 by 0.
     */
    public final void hide() {
        ((View) view).setVisibility(8);
        setSize(0, 0);
    }

    private void setSize(int i, int i2) {
        if (!(i == width && i2 == height)) {
            width = i;
            height = i2;
        }
    }

    protected ViewAdvt() {
        super(null, null);
    }
}
