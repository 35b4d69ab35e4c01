package com.drabetro.cloud.widget;

import android.app.Dialog;
import android.content.Context;

/** A dialog in the given theme (R.style.custom_dialog: no title, dimmed, transparent frame). */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
