/*
 * Subclass of AnyViewIndicator that supplies the four standard view constructors. The shorter ones
 * chain to the longer ones, passing a null attribute set and a zero default style attribute. It
 * also overrides a to return the superclass value unchanged.
 */
package com.tornelor.moreapps.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kingfisher.easyviewindicator.AnyViewIndicator;

public final class CycledViewIndicator extends AnyViewIndicator {

    public CycledViewIndicator(Context context) {
        this(context, (AttributeSet)null);
    }

    public CycledViewIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CycledViewIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CycledViewIndicator(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public final int a() {
        return super.a();
    }
}
