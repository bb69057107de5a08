// Stand-in for a play-services binder proxy base; BinderProxy under its short method names.
package com.fenrorel.android.gms.internal.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.internal.ads.BinderProxy;

public class zza extends BinderProxy {
    protected zza(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    protected final Parcel zza() {
        return obtainAndWriteInterfaceToken();
    }

    protected final Parcel zza(int code, Parcel data) throws RemoteException {
        return transactAndReadException(code, data);
    }
}
