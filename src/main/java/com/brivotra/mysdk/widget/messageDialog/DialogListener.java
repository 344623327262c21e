/*
 * A no-op base for dialog callbacks: subclasses override only the events they need, and
 * MessageDialogBuilder forwards cancel, dismiss and each button click here.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.content.DialogInterface;

public class DialogListener {

    public void onCancel(DialogInterface dialog) {
    }

    public void onDismiss(DialogInterface dialog) {
    }

    public void onNegativeClick(DialogInterface dialog, int which) {
    }

    public void onNeutralClick(DialogInterface dialog, int which) {
    }

    public void onPositiveClick(DialogInterface dialog, int which) {
    }
}
