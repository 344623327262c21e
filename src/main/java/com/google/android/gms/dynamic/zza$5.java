/*
 * Click listener that, when tapped, starts the activity from the Intent that
 * GooglePlayServicesUtil.zzfd returns for the stored error code, using the stored context.
 */
package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class zza$5 implements View.OnClickListener {
    final int errorCode;
    final Context context;

    zza$5(Context context, int errorCode) {
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public final void onClick(View view) {
        this.context.startActivity(GooglePlayServicesUtil.zzfd(this.errorCode));
    }
}
