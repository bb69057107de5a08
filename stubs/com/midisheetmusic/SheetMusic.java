// Stand-in for MidiSheetMusic's SheetMusic view: draws an empty staff and the title, not the notes.
package com.midisheetmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SheetMusic {

    /** Page width and height. */
    public static int a = 800;
    public static int b = 1050;

    public SheetMusic(Context context) {
    }

    /**
     * Empty: both arguments are ignored, so the drawing method below never shows notes.
     */
    public void a(p midi, s options) {
    }

    public void a(Canvas canvas, int page, String title, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(typeface);
        paint.setTextSize(24);
        canvas.drawText(title != null ? title : "", 20, 40, paint);
        for (int line = 0; line < 5; line++) {
            float y = 80 + line * 10;
            canvas.drawLine(20, y, canvas.getWidth() - 20, y, paint);
        }
    }
}
