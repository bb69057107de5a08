/*
 * Binder-callable listener interface whose one call takes a zzqs and a string.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzrc extends IInterface {
    void zzb(zzqs nativeCustomTemplateAd, String str) throws RemoteException;
}
