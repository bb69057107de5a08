// Stand-in for the easy-recyclerview-indicator library's view: a row of dots, one per item, the current one darker.
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class AnyViewIndicator extends LinearLayout {
    private static final int CURRENT_COLOR = 0xFF424242;
    private static final int OTHER_COLOR = 0xFFBDBDBD;

    private int itemCount;
    private int currentPosition;

    public AnyViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public AnyViewIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.CENTER);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        showDots();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        showDots();
    }

    /** The number of dots. */
    protected int a() {
        return itemCount;
    }

    private void showDots() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(8 * density);
        int margin = Math.round(4 * density);
        for (int i = 0; i < a(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentPosition ? CURRENT_COLOR : OTHER_COLOR);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
        }
    }
}
