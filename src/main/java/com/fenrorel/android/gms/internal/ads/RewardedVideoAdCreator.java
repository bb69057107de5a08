/*
 * Binder interface for a remote factory that takes a wrapped object, an ad request and an int, and
 * returns the rewarded video ad as a raw binder.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public interface RewardedVideoAdCreator extends IInterface {
    IBinder createRewardedVideoAd(IObjectWrapper iObjectWrapper, AdRequestParcel adRequestParcel, int i) throws RemoteException;
}
