package com.tornelor.piano;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that applies a given {@link Typeface}, faking the bold and italic
 * styles of the previous typeface that the new one lacks.
 */

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    /**
     * Only styles the old typeface had and the new one lacks are faked; for example, an old
     * BOLD_ITALIC over a plain new face fakes both.
     */
    private static void applyStyle(Paint paint, Typeface tf) {

        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        int oldStyle = old == null ? 0 : old.getStyle();

        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right to imitate italics.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    /**
     * Both the draw and measure passes get the same style, so measured width matches drawn text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }
}
