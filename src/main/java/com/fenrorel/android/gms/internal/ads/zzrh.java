/*
 * Client-side proxy for zzrf that writes one zzqs after the interface token and sends it as
 * transaction code 1.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzrh extends zzej implements zzrf {
    zzrh(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }

    @Override
    public final void zzb(zzqs nativeCustomTemplateAd) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The ad is the only payload, matching the single binder read in zzrg.dispatchTransaction.
        zzel.zza(parcel, nativeCustomTemplateAd);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
