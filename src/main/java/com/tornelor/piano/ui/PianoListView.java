/*
 * List view styled for an overlay panel, plus layout params that place it at the right edge of a
 * RelativeLayout. Every constructor applies the same appearance. The two nested params classes
 * size and offset the panel from the screen size against 1136 and 640 reference values.
 */
package com.tornelor.piano.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tornelor.util.ScreenScale;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

/**
 * Transparent ListView without selection highlight
 */
public class PianoListView extends ListView {
    public PianoListView(Context context) {
        super(context);
        setupAppearance();
    }

    public PianoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAppearance();
    }

    public PianoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAppearance();
    }

    private void setupAppearance() {
        // A transparent background, a colour-0 selector and a zero cache colour hint keep rows
        // see-through with no highlight, including while scrolling.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setSelector(new ColorDrawable(0));
        setCacheColorHint(0);
        final Drawable drawable = getResources().getDrawable(R.drawable.b5);
        setDivider(drawable);
    }

    public static final class WidePanelLayoutParams extends RelativeLayout.LayoutParams {
        public WidePanelLayoutParams(Point size) {
            // The wrap-content width is overwritten just below by a scaled width; the height fills
            // the parent.
            super(WRAP_CONTENT, MATCH_PARENT);

            rightMargin = ScreenScale.scaleByHeight(12f, size.x, 1136.0f);
            width = ScreenScale.scaleByHeight(396f, size.x, 1136.0f);
            bottomMargin = ScreenScale.scaleByWidth(20f, size.y, 640.0f);
            topMargin = ScreenScale.scaleByWidth(172f, size.y, 640.0f);

            addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // topMargin is assigned twice; this later value is the one the params keep.
            topMargin = ScreenScale.scaleByWidth(272f, size.y, 640.0f);
        }
    }

    public static final class NarrowPanelLayoutParams extends RelativeLayout.LayoutParams  {
        public NarrowPanelLayoutParams(Point size) {
            super(WRAP_CONTENT, MATCH_PARENT);

            rightMargin = ScreenScale.scaleByHeight(108f, size.x, 1136.0f);
            width = ScreenScale.scaleByHeight(146.0f, size.x, 1136.0f);
            bottomMargin = ScreenScale.scaleByWidth(20f, size.y, 640.0f);
            topMargin = ScreenScale.scaleByWidth(27f, size.y, 640.0f);

            addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // As in WidePanelLayoutParams, this second topMargin assignment is the one that takes
            // effect.
            topMargin = ScreenScale.scaleByWidth(120f, size.y, 640.0f);
        }
    }

}
