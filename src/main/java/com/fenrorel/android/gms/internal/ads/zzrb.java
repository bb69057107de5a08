/*
 * Client-side proxy for zzqz that packs a zzqo into a parcel after the interface token and sends
 * it to the wrapped binder as transaction code 1.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzrb extends zzej implements zzqz {
    zzrb(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    @Override
    public final void zza(zzqo nativeContentAd) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, nativeContentAd);
        // Code 1 must match the only code that zzra.dispatchTransaction accepts.
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
