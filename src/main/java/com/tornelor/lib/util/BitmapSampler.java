/*
 * Computes a power-of-two decode sample size from the measured bounds in BitmapFactory.Options.
 */
package com.tornelor.lib.util;

import android.graphics.BitmapFactory;

public final class BitmapSampler {

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;

            // Doubles while both halves still exceed the request. For 4000 by 3000 bounds and a
            // 1000 by 1000 request, 2000 and 1500 pass at size 1, 2000/2 fails, and 2 is returned.
            for (int halfWidth = width / 2; halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }
}
