/*
 * Client-side proxy for zzri that writes a zzks and an IObjectWrapper after the interface token
 * and sends them as transaction code 1.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public final class zzrk extends zzej implements zzri {
    zzrk(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    }

    @Override
    public final void zza(zzks adView, IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, adView);
        // The wrapper goes second, matching the read order in zzrj.dispatchTransaction.
        zzel.zza(parcel, iObjectWrapper);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
