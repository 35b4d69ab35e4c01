package com.drabetro.cloud.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarHelper {

    /** Paints the status bar with color; darkIcons asks for dark icons on a light bar. */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
