/*
 * Bridges a custom-template-ad-loaded listener across Binder. zzo returns a local zzrf when one is
 * registered for the descriptor, and otherwise the zzrh proxy. dispatchTransaction accepts only
 * code 1. It reads one binder, turns it into a zzqs (null when the binder is null, local when
 * in-process, otherwise a zzqu proxy), and passes it to zzb. The ad descriptor here is the same
 * one zzrd uses for its zzqs argument.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzrg extends zzek implements zzrf {
    public static zzrf zzo(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local match skips the proxy and lets calls go straight to the object.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
        if (queryLocalInterface instanceof zzrf) {
            return (zzrf) queryLocalInterface;
        }
        return new zzrh(iBinder);
    }

    public zzrg() {
        super("com.fenrorel.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false, so Binder treats it as unhandled.
        if (code != 1) {
            return false;
        }
        zzqs nativeCustomTemplateAd;
        IBinder readStrongBinder = data.readStrongBinder();
        // A null binder passes null to zzb instead of building a proxy.
        if (readStrongBinder == null) {
            nativeCustomTemplateAd = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            if (queryLocalInterface instanceof zzqs) {
                nativeCustomTemplateAd = (zzqs) queryLocalInterface;
            } else {
                nativeCustomTemplateAd = new zzqu(readStrongBinder);
            }
        }
        zzb(nativeCustomTemplateAd);
        // The no-exception marker is written only after zzb returns normally.
        reply.writeNoException();
        return true;
    }
}
