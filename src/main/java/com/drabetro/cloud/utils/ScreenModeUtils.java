/*
 * Turns a view grey by drawing it through a hardware layer whose paint carries a zero-saturation
 * colour filter; any mode other than 1 does nothing.
 */
package com.drabetro.cloud.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class ScreenModeUtils {
    /** Mode 1 draws the view in grey scale. */
    public static void setBlackMode(View view, int mode) {
        if (mode == 1) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 removes all colour, so each pixel keeps only its brightness.
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
}
