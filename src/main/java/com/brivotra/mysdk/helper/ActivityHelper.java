package com.brivotra.mysdk.helper;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows and closes dialogs only when their window can still take it.
 */
public class ActivityHelper {
    /** A finishing activity can no longer host a new window, so nothing is shown then. */
    public static void showDialog(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** A dialog whose activity is already gone throws on dismiss; that is ignored. */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
