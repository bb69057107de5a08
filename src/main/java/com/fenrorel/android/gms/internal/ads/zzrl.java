/*
 * Binder-callable listener interface whose one call receives a zzrr.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzrl extends IInterface {
    void zza(zzrr unifiedNativeAd) throws RemoteException;
}
