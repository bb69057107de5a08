/*
 * Binder-callable listener interface whose one call receives a zzqs.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzrf extends IInterface {
    void zzb(zzqs nativeCustomTemplateAd) throws RemoteException;
}
