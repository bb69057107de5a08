/*
 * Client-side proxy for zzro that maps its two calls to transaction codes 1 and 2 on the wrapped
 * binder. zzrs builds this proxy for remote listeners.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzrq extends zzej implements zzro {
    zzrq(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
    }

    @Override
    public final void onUnconfirmedClickReceived(String str) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The string is the only argument after the interface token, sent as code 1.
        parcel.writeString(str);
        transactAndReadExceptionReturnVoid(1, parcel);
    }

    @Override
    public final void onUnconfirmedClickCancelled() throws RemoteException {
        // Code 2 carries only the interface token, with no arguments.
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }
}
