/*
 * Sets the colour and icon tone of an activity's status bar, and reads the platform's status bar
 * height.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class StatusBarHelper {

    /** Paints the status bar with color; darkIcons asks for dark icons on a light bar. */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // The current flags are read first, so only the light-status-bar bit changes and every
        // other visibility flag is kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Forwards to setStatusBar with the same arguments.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        setStatusBar(activity, color, darkIcons);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimen resource gives id 0, so the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
