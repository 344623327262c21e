/*
 * Builds the no-network dialog from NoNetworkBuilder, hooks up the caller's retry and cancel
 * callbacks, shows it through ActivityHelper and returns it so the caller can dismiss it later.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;

import com.brivotra.mysdk.helper.ActivityHelper;

public class AlertUtils {
    public static Dialog showNoNetworkDialog(Activity activity, NoNetworkBuilder.OnClickListener clickListener) {
        NoNetworkBuilder builder = new NoNetworkBuilder(activity);
        builder.setOnClickListener(clickListener);
        AlertDialog dialog = builder.create();
        ActivityHelper.showDialog(activity, dialog);
        return dialog;
    }

    public static Dialog showNoNetworkDialog(Activity activity, NoNetworkBuilder.OnClickListener clickListener,
                                   boolean outsideClickEnabled, String retryText) {
        NoNetworkBuilder builder = new NoNetworkBuilder(activity);
        // retryText becomes the negative button's label; null or empty passes null, so create()
        // adds no negative button.
        if (TextUtils.isEmpty(retryText)) {
            builder.setCancelText(null);
        } else {
            builder.setCancelText(retryText);
        }
        builder.setOnClickListener(clickListener);
        Dialog dialog = builder.create();
        // False blocks both back-press and outside-touch cancelling, so only a button closes the
        // dialog.
        if (outsideClickEnabled) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCancelable(false);
        }

        ActivityHelper.showDialog(activity, dialog);

        return dialog;
    }
}
