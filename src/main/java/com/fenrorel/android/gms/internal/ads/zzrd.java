/*
 * Bridges a custom-click listener across Binder. zzn returns a local zzrc when the binder is in
 * this process, and otherwise wraps it in the zzre proxy. dispatchTransaction handles only code 1.
 * It reads a binder, converts it to a zzqs, reads a string, and calls the subclass's zzb with
 * both. The read order has to mirror the write order in zzre.zzb.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzrd extends zzek implements zzrc {
    public static zzrc zzn(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A non-null result means the object is in this process and registered under this
        // descriptor, so no proxy is needed.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        if (queryLocalInterface instanceof zzrc) {
            return (zzrc) queryLocalInterface;
        }
        return new zzre(iBinder);
    }

    public zzrd() {
        super("com.fenrorel.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes other than 1 return false, leaving the transaction unhandled.
        if (code != 1) {
            return false;
        }
        IBinder readStrongBinder = data.readStrongBinder();
        zzqs nativeCustomTemplateAd;
        // A null binder yields a null ad argument, not a proxy.
        if (readStrongBinder == null) {
            nativeCustomTemplateAd = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            if (queryLocalInterface instanceof zzqs) {
                nativeCustomTemplateAd = (zzqs) queryLocalInterface;
            } else {
                // A remote ad binder is wrapped in zzqu so that calls on it are marshalled back
                // across Binder.
                nativeCustomTemplateAd = new zzqu(readStrongBinder);
            }
        }
        // The string is read after the binder because zzre writes them in that order; swapping
        // either side would misread the parcel.
        zzb(nativeCustomTemplateAd, data.readString());
        reply.writeNoException();
        return true;
    }
}
