// Stand-in for the play-services rewarded video ad listener proxy (ad service); codes as RewardedVideoAdListenerStub reads them.
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedVideoAdListenerProxy extends BinderProxy implements RewardedVideoAdListener {
    RewardedVideoAdListenerProxy(IBinder binder) {
        super(binder, "com.fenrorel.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    @Override
    public void onRewardedVideoAdLoaded() throws RemoteException {
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public void onRewardedVideoAdOpened() throws RemoteException {
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public void onRewardedVideoStarted() throws RemoteException {
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public void onRewardedVideoAdClosed() throws RemoteException {
        transactAndReadExceptionReturnVoid(4, obtainAndWriteInterfaceToken());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(data, rewardItem);
        transactAndReadExceptionReturnVoid(5, data);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() throws RemoteException {
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeInt(errorCode);
        transactAndReadExceptionReturnVoid(7, data);
    }

    @Override
    public void onRewardedVideoCompleted() throws RemoteException {
        transactAndReadExceptionReturnVoid(8, obtainAndWriteInterfaceToken());
    }
}
