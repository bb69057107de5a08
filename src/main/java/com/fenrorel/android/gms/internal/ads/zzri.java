/*
 * Binder-callable listener interface whose one call receives a zzks and an IObjectWrapper.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public interface zzri extends IInterface {
    void zza(zzks adView, IObjectWrapper iObjectWrapper) throws RemoteException;
}
