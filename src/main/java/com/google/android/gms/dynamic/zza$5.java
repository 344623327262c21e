package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class zza$5 implements View.OnClickListener {
    final int b;
    final Context a;

    zza$5(Context context, int errorCode) {
        this.a = context;
        this.b = errorCode;
    }

    @Override
    public final void onClick(View view) {
        // Each click starts the intent zzfd returns for the error code captured at construction.
        this.a.startActivity(GooglePlayServicesUtil.zzfd(this.b));
    }
}
