/*
 * Wraps Glide image loading in static helpers; the shorter helpers fall through to
 * loadImageWithPlaceholder, so every load ends in one Glide request into the given ImageView.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images with Glide. */
public class ImageLoadUtils {
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        // One resource serves as both the placeholder and the error image.
        loadImageWithPlaceholder(context, url, imageView, defaultRes, defaultRes);
    }

    public static void displayImage(Context context, String url, ImageView imageView, int defaultRes) {
        loadImage(context, url, imageView, defaultRes);
    }
}
