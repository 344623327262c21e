/*
 * Proxy that sends zza requests across a Binder to a remote IGassService and reads back the
 * response, recycling both pooled Parcels in the finally block even when the call throws.
 */
package com.google.android.gms.gass.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class zze$zza$zza implements zze {
    private IBinder remote;

    zze$zza$zza(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public GassResponseParcel zza(GassRequestParcel request) throws RemoteException {
        GassResponseParcel response = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.gass.internal.IGassService");
            // A 1 or 0 flag tells the receiver whether a request parcel follows, so a null request
            // is sent as just 0.
            if (request != null) {
                data.writeInt(1);
                request.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the remote side recorded, before the result flag is read.
            reply.readException();
            // Mirrors the request flag: a 0 means no response parcel follows, so null is returned.
            if (reply.readInt() != 0) {
                response = GassResponseParcel.CREATOR.createFromParcel(reply);
            }
            return response;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
