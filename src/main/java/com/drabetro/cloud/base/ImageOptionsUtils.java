package com.drabetro.cloud.base;

import com.wondertek.cj_yun.R;

/** The default pictures shown while an image loads or when it fails. */
public class ImageOptionsUtils {
    /** The default picture for an image of the given kind (every kind shares the 16:9 one). */
    public static int getDefaultID(int kind) {
        return R.drawable.default_sixteen_nine_big_pic;
    }

    /** The default avatar. */
    public static int getHeadOptions() {
        return R.drawable.default_head;
    }
}
