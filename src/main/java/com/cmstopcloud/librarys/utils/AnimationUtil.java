/*
 * Applies the transition for the next activity start or finish; a context that is not an Activity
 * is ignored.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

import com.wondertek.cj_yun.R;

/** Screen transitions: 0 slides in from the right, 1 slides out to the right, 5 slides up. */
public class AnimationUtil {
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // A 0 resource leaves that side unanimated; any other type leaves the system defaults
        // untouched.
        if (type == 0) {
            activity.overridePendingTransition(R.anim.core_slide_in_right, 0);
        } else if (type == 1) {
            activity.overridePendingTransition(0, R.anim.core_slide_out_right);
        } else if (type == 5) {
            activity.overridePendingTransition(R.anim.core_slide_in_bottom, 0);
        }
    }
}
