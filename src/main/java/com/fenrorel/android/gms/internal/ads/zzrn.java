/*
 * Client-side proxy for zzrl that writes one zzrr after the interface token and sends it as
 * transaction code 1.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzrn extends zzej implements zzrl {
    zzrn(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    @Override
    public final void zza(zzrr unifiedNativeAd) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The ad is the only payload, matching the single binder read in zzrm.dispatchTransaction.
        zzel.zza(parcel, unifiedNativeAd);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
