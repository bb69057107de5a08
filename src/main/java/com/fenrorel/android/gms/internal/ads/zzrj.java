/*
 * Bridges a publisher-ad-view-loaded listener across Binder. zzp returns a local zzri or wraps the
 * binder in the zzrk proxy. dispatchTransaction accepts only code 1, and it reads two binders in
 * order before calling the subclass's zza with them.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public abstract class zzrj extends zzek implements zzri {
    public static zzri zzp(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
        if (queryLocalInterface instanceof zzri) {
            return (zzri) queryLocalInterface;
        }
        return new zzrk(iBinder);
    }

    public zzrj() {
        super("com.fenrorel.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The binders are read in the same order zzrk writes them. The first is converted by
        // zzkt.zzb and the second by IObjectWrapper.Stub.asInterface.
        zza(zzkt.zzb(data.readStrongBinder()), IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }
}
