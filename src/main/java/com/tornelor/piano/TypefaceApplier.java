/*
 * Applies a typeface and a text size in scale-independent pixels to a TextView, skipping null
 * views; INSTANCE offers the same step as a three-argument Kotlin function.
 */
package com.tornelor.piano;

import android.graphics.Typeface;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class TypefaceApplier extends Lambda<Unit> implements Function3<TextView, Typeface, Integer, Unit> {
    public static final TypefaceApplier INSTANCE = new TypefaceApplier();

    public static void applyTypeface(TextView view, Typeface typeface, int dip) {
        if (view != null) {
            view.setTypeface(typeface);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so a dip of 20 means 20 sp.
            view.setTextSize(2, dip);
        }
    }

    TypefaceApplier() {
        super(3);
    }

    @Override
    public Unit invoke(TextView view, Typeface typeface, Integer dip) {
        // A null dip throws here when it is unboxed.
        applyTypeface(view, typeface, dip);
        return Unit.INSTANCE;
    }
}
