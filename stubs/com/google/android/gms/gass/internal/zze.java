// Stand-in for Play services' GASS binder interface (not served by any registry): the call zze$zza$zza makes over the binder.
package com.google.android.gms.gass.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    GassResponseParcel zza(GassRequestParcel request) throws RemoteException;
}
