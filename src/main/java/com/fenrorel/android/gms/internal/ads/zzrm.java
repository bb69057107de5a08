/*
 * Bridges a unified-native-ad-loaded listener across Binder. zzq returns a local zzrl when one is
 * registered, and otherwise the zzrn proxy. dispatchTransaction accepts only code 1. It converts
 * the incoming binder into a zzrr and hands it to the subclass's zza. A remote ad is wrapped in
 * zzrt, and a null binder arrives as null.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzrm extends zzek implements zzrl {
    public zzrm() {
        super("com.fenrorel.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    public static zzrl zzq(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A non-null result means the listener is in this process, so it is returned without a
        // proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
        if (queryLocalInterface instanceof zzrl) {
            return (zzrl) queryLocalInterface;
        }
        return new zzrn(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes other than 1 return false, leaving them unhandled.
        if (code != 1) {
            return false;
        }
        IBinder readStrongBinder = data.readStrongBinder();
        zzrr unifiedNativeAd;
        // A null binder gives a null ad rather than a proxy, so zza must accept null.
        if (readStrongBinder == null) {
            unifiedNativeAd = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
            if (queryLocalInterface instanceof zzrr) {
                unifiedNativeAd = (zzrr) queryLocalInterface;
            } else {
                // Remote ads are wrapped in zzrt so that their calls are marshalled back over
                // Binder.
                unifiedNativeAd = new zzrt(readStrongBinder);
            }
        }
        zza(unifiedNativeAd);
        reply.writeNoException();
        return true;
    }
}
