// Stand-in for Play services' GASS response (not served by any registry): version and payload, read from a Parcel.
package com.google.android.gms.gass.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class GassResponseParcel implements Parcelable {
    public static final Parcelable.Creator<GassResponseParcel> CREATOR = new Parcelable.Creator<GassResponseParcel>() {
        @Override
        public GassResponseParcel createFromParcel(Parcel in) {
            return new GassResponseParcel(in.readInt(), in.createByteArray());
        }

        @Override
        public GassResponseParcel[] newArray(int size) {
            return new GassResponseParcel[size];
        }
    };

    public final int versionCode;
    public final byte[] data;

    public GassResponseParcel(int versionCode, byte[] data) {
        this.versionCode = versionCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(versionCode);
        out.writeByteArray(data);
    }
}
