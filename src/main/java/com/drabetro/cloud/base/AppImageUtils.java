/*
 * Loads a news item's image into an ImageView, passing the placeholder and error resources through
 * to ImageLoadUtils unchanged.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.widget.ImageView;

import com.drabetro.cloud.utils.ImageLoadUtils;

public class AppImageUtils {
    public static void setNewsItemImage(Context context, String url, ImageView imageView, int defaultRes, int errorRes) {
        ImageLoadUtils.loadImageWithPlaceholder(context, url, imageView, defaultRes, errorRes);
    }
}
