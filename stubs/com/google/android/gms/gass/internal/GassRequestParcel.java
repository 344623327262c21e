// Stand-in for Play services' GASS request (not served by any registry): version and package, written to a Parcel.
package com.google.android.gms.gass.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class GassRequestParcel implements Parcelable {
    public final int versionCode;
    public final String packageName;

    public GassRequestParcel(int versionCode, String packageName) {
        this.versionCode = versionCode;
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(versionCode);
        out.writeString(packageName);
    }
}
