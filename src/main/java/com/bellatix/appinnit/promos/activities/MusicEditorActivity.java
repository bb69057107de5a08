/*
 * Configures a promo screen's close button from intent extras: its touch area and glyph size in
 * dp, a filled or outlined glyph, and a delay before it appears. The button starts invisible, and
 * a runnable posted on the button makes it visible once the delay has passed.
 */
package com.bellatix.appinnit.promos.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows an in-app promo: a graphics promo whose close button comes after the close time, at the
 * given size, filled or outlined.
 */
public final class MusicEditorActivity extends GraphicsActivity {
    /** seconds before the close button shows (double) */
    public static final String EXTRA_URL_SCHEMES = "com.bellatix.appinnit.extra.CLOSE_TIME";
    /** size of the close button's touch area in dp (int) */
    public static final String EXTRA_ALL_INDICES = "com.bellatix.appinnit.extra.TOUCH_AREA_SIZE";
    /** whether the close icon is filled (boolean) */
    public static final String EXTRA_PROMO = "com.bellatix.appinnit.extra.CLOSE_ICON_FILLED";
    /** size of the close icon in dp (int) */
    public static final String EXTRA_CLOSE_ICON_SIZE = "com.bellatix.appinnit.extra.CLOSE_ICON_SIZE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply when an extra is absent or was stored with another type: a 30 dp touch
        // area and a 24 dp icon.
        int touchArea = getIntent().getIntExtra(EXTRA_ALL_INDICES, 30);
        int iconSize = getIntent().getIntExtra(EXTRA_CLOSE_ICON_SIZE, 24);
        closeButton.setMinimumWidth(dp(touchArea));
        closeButton.setMinimumHeight(dp(touchArea));
        // Text size is half the icon size, so the default 24 gives 12 dip text.
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSize / 2f);
        closeButton.setText(getIntent().getBooleanExtra(EXTRA_PROMO, true) ? "\u2716" : "\u2715");
        closeButton.setVisibility(View.INVISIBLE);
        // Seconds become milliseconds and the cast truncates: the default 3 gives 3000 ms, and 0.5
        // gives 500.
        long delay = (long) (getIntent().getDoubleExtra(EXTRA_URL_SCHEMES, 3) * 1000);
        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    /**
     * Converts dp to pixels with the display density, truncating; at density 2, a value of 30
     * becomes 60.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
