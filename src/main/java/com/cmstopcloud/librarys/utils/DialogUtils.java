/*
 * Builds dialogs around one context. getInstance returns a new DialogUtils on each call.
 * createAlertDialog and createProgressDialog return dialogs that the caller must show, while
 * showAlertDialogOption shows its list at once. Button and item taps go straight to the listener
 * passed in.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Alert, progress and two-option dialogs. */
public class DialogUtils {
    private final Context context;

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int option);
    }

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** A null title shows none; null button texts show OK / Cancel. The buttons call the listener. */
    public Dialog createAlertDialog(String title, String message, String positiveText, String negativeText, final OnAlertDialogListener listener) {
        // create() comes before setButton so the click lambdas can capture the built dialog and
        // hand it, with the tapped button, to the listener.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText != null ? positiveText : context.getString(android.R.string.ok),
                (d, which) -> listener.onPositiveClick(dialog, dialog.getButton(which)));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText != null ? negativeText : context.getString(android.R.string.cancel),
                (d, which) -> listener.onNegativeClick(dialog, dialog.getButton(which)));
        return dialog;
    }

    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    /** A sheet of two choices; a tap reports 0 or 1. */
    public void showAlertDialogOption(String option0, String option1, boolean cancelable, final OnAlertDialogOptionListener listener) {
        // cancelable controls whether back or an outside tap may close the sheet without any
        // option being reported.
        new AlertDialog.Builder(context).setItems(new String[]{option0, option1}, (d, which) -> listener.onClickOption(which))
                .setCancelable(cancelable).show();
    }
}
