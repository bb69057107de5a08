/*
 * Binder-callable listener with two calls: one that takes a string and one with no arguments.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzro extends IInterface {
    void onUnconfirmedClickCancelled() throws RemoteException;

    void onUnconfirmedClickReceived(String str) throws RemoteException;
}
