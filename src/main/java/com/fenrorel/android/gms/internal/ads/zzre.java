/*
 * Client-side proxy for zzrc that writes a zzqs and then a string after the interface token, and
 * sends them as transaction code 1.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzre extends zzej implements zzrc {
    zzre(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    public final void zzb(zzqs nativeCustomTemplateAd, String str) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, nativeCustomTemplateAd);
        // The string goes after the ad, matching the read order in zzrd.dispatchTransaction.
        parcel.writeString(str);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
