package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/** Puts an icon glyph (a string resource) on a TextView, optionally in a colour. */
public class BgTool {
    public static void setTextColorAndIcon(Context context, TextView textView, int glyphRes, int colorRes, boolean setColor) {
        setTextColorAndIcon(context, textView, glyphRes);
        if (setColor) {
            textView.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    public static void setTextColorAndIcon(Context context, TextView textView, int glyphRes) {
        textView.setText(context.getString(glyphRes));
    }
}
