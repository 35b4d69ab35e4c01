/*
 * Builds rectangle GradientDrawable backgrounds with rounded corners and a fill colour, with an
 * optional stroke border. Each border variant first builds the plain filled shape and then adds
 * the stroke, so all of them share the same corner and fill setup.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/** Rounded rectangle backgrounds. */
public class ShapeUtils {
    /**
     * The int radius is widened to the float corner radius and applied to all four corners alike.
     */
    public static GradientDrawable createRectangleGradientDrawable(int radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(float borderWidth, int borderColor, int fillColor, int radius) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        // setStroke takes an int width, so a fractional width is rounded to the nearest whole
        // value, e.g. 1.5 becomes 2 and 1.4 becomes 1.
        drawable.setStroke(Math.round(borderWidth), borderColor);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(int borderWidth, int borderColor, int fillColor, int radius) {
        // Widening an int width to float and rounding it back gives the same value, so both
        // overloads draw the same border.
        return createRectangleGradientDrawableWithBorder((float) borderWidth, borderColor, fillColor, radius);
    }
}
