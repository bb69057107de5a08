/*
 * Receives calls on a unified native ad over Binder and maps each transaction code from 2 to 22 to
 * one method that a subclass implements. Getter codes write the no-exception marker and then the
 * result. Action codes may read a Bundle or a listener from the request first. Code 21 turns an
 * incoming binder into a zzro, reusing the local object when possible and otherwise wrapping it in
 * the zzrq proxy. Any code outside the handled set returns false.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class zzrs extends zzek implements zzrr {
    public zzrs() {
        super("com.fenrorel.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // One local holds the result for every case that returns a string.
        String headline;
        // Numbering starts at 2, so code 1 falls through to default and is reported as unhandled.
        switch (code) {
            case 2:
                headline = getHeadline();
                // The marker comes before the value, so a caller reads the exception header first
                // and then the result.
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 3:
                List images = getImages();
                reply.writeNoException();
                reply.writeList(images);
                return true;
            case 4:
                headline = getBody();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 5:
                IInterface mediaViewWrapper = zzjz();
                reply.writeNoException();
                // The returned interface is written with zzel.zza, the same helper the proxies use
                // to write interface arguments.
                zzel.zza(reply, mediaViewWrapper);
                return true;
            case 6:
                headline = getCallToAction();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 7:
                headline = getAdvertiser();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 8:
                double starRating = getStarRating();
                reply.writeNoException();
                // Ratings travel as a raw double, so the caller must read them with readDouble.
                reply.writeDouble(starRating);
                return true;
            case 9:
                headline = getStore();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 10:
                headline = getPrice();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 11:
                IInterface videoController = getVideoController();
                reply.writeNoException();
                zzel.zza(reply, videoController);
                return true;
            case 12:
                headline = getMediationAdapterClassName();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 13:
                // Nothing is written after the marker, so the caller expects no result.
                destroy();
                reply.writeNoException();
                return true;
            case 14:
                IInterface adChoicesWrapper = zzkf();
                reply.writeNoException();
                zzel.zza(reply, adChoicesWrapper);
                return true;
            case 15:
                // The request Bundle is read with zzel.zza and Bundle.CREATOR. Performing a click
                // writes no result.
                performClick(zzel.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
            case 16:
                boolean recordImpression = recordImpression(zzel.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                // The boolean from recordImpression is written after the marker through zzel.zza.
                zzel.zza(reply, recordImpression);
                return true;
            case 17:
                reportTouchEvent(zzel.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
            case 18:
                IInterface starsWrapper = zzka();
                reply.writeNoException();
                zzel.zza(reply, starsWrapper);
                return true;
            case 19:
                IInterface delegateWrapper = zzke();
                reply.writeNoException();
                zzel.zza(reply, delegateWrapper);
                return true;
            case 20:
                Bundle extras = getExtras();
                reply.writeNoException();
                // The extras Bundle is written with zzel.zzb, not the zza helper used for
                // interfaces and booleans.
                zzel.zzb(reply, extras);
                return true;
            case 21:
                zzro unconfirmedClickListener;
                IBinder readStrongBinder = data.readStrongBinder();
                // A null binder passes null to zza instead of a listener.
                if (readStrongBinder == null) {
                    unconfirmedClickListener = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
                    if (queryLocalInterface instanceof zzro) {
                        unconfirmedClickListener = (zzro) queryLocalInterface;
                    } else {
                        // A remote listener is wrapped in zzrq, so callbacks are sent back as
                        // transaction codes 1 and 2.
                        unconfirmedClickListener = new zzrq(readStrongBinder);
                    }
                }
                zza(unconfirmedClickListener);
                reply.writeNoException();
                return true;
            case 22:
                // Takes no arguments from the request and writes no result.
                cancelUnconfirmedClick();
                reply.writeNoException();
                return true;
            default:
                // Returning false tells Binder that the code is not handled here.
                return false;
        }
    }
}
