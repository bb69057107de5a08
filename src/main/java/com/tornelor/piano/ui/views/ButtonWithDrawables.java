package com.tornelor.piano.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.tornelor.piano.ui.util.ViewUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonWithDrawables extends AppCompatButton {

    public ButtonWithDrawables(Context context) {
        this(context, null, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public ButtonWithDrawables(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    /**
     * Compound drawables are read only from XML attributes; a button built in code without an
     * AttributeSet gets none.
     */
    public ButtonWithDrawables(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        Intrinsics.checkParameterIsNotNull(context, "context");
        if (attributeSet != null) {
            ViewUtilsKt.loadCompoundDrawables(this, attributeSet);
        }
    }

    /**
     * Bit 2 of the mask defaults attributeSet to null and bit 4 defaults the style to the theme button style; the
     * one-argument constructor passes 6 (2 | 4) to default both.
     */}
