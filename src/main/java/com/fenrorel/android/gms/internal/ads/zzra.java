/*
 * Bridges a content-ad-loaded listener across Binder. zzm turns a raw IBinder into a zzqz: it
 * returns the same-process object when one is registered, and otherwise wraps the binder in the
 * zzrb proxy. On the receiving side, dispatchTransaction unpacks call code 1 into a zzqo and
 * passes it to zza, which a subclass supplies. The descriptor string appears in the lookup, in the
 * constructor and in zzrb, so all three must change together.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzra extends zzek implements zzqz {
    public static zzqz zzm(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder lives in this process under
        // this descriptor, so the cast avoids marshalling for in-process callers.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
        if (queryLocalInterface instanceof zzqz) {
            return (zzqz) queryLocalInterface;
        }
        return new zzrb(iBinder);
    }

    public zzra() {
        super("com.fenrorel.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false for any code other than 1 tells Binder that this stub did not handle the
        // transaction.
        if (code != 1) {
            return false;
        }
        zzqo nativeContentAd;
        IBinder readStrongBinder = data.readStrongBinder();
        // A null binder in the parcel becomes a null argument rather than a proxy, so zza must
        // accept null.
        if (readStrongBinder == null) {
            nativeContentAd = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.INativeContentAd");
            if (queryLocalInterface instanceof zzqo) {
                nativeContentAd = (zzqo) queryLocalInterface;
            } else {
                nativeContentAd = new zzqq(readStrongBinder);
            }
        }
        zza(nativeContentAd);
        // The no-exception marker is written only after zza returns normally.
        reply.writeNoException();
        return true;
    }
}
