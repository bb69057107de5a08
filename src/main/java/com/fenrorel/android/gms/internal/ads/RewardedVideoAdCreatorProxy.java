/*
 * Client side of the rewarded video ad creator interface. It packs the wrapped object, the ad
 * request and a fixed int into one parcel and sends transaction code 1 to the binder given at
 * construction. It then returns the single binder found in the reply, unwrapped.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public final class RewardedVideoAdCreatorProxy extends BinderProxy implements RewardedVideoAdCreator {
    RewardedVideoAdCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
    }

    @Override
    public final IBinder createRewardedVideoAd(IObjectWrapper iObjectWrapper, AdRequestParcel adRequestParcel, int i) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        // The remote side reads these values in the order they are written here: wrapper, then
        // request, then the int.
        ParcelUtil.writeObjectWrapper(obtainAndWriteInterfaceToken, iObjectWrapper);
        ParcelUtil.writeParcelable(obtainAndWriteInterfaceToken, adRequestParcel);
        // A fixed value is sent; the int argument is not used.
        obtainAndWriteInterfaceToken.writeInt(12451000);
        // The binder is read before the reply is recycled, because a recycled parcel must not be
        // read; a null binder in the reply comes back as null.
        Parcel transactAndReadException = transactAndReadException(1, obtainAndWriteInterfaceToken);
        IBinder readStrongBinder = transactAndReadException.readStrongBinder();
        transactAndReadException.recycle();
        return readStrongBinder;
    }
}
