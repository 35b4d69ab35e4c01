/*
 * Static pass-throughs for the player package: text color and icon are set by BgTool with its last
 * flag true, and the status bar height comes from StatusBarHelper.
 */
package com.zt.player;

import android.content.Context;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.cloud.helper.StatusBarHelper;

public class CTUtils {
    public static void setTextColorAndIcon(Context context, TextView textView, int glyphRes, int colorRes) {
        BgTool.setTextColorAndIcon(context, textView, glyphRes, colorRes, true);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
