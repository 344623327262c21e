/*
 * Static shortcuts that build and show an Android Toast: show uses the long duration and showShort
 * the short one.
 */
package com.brivotra.mysdk.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
