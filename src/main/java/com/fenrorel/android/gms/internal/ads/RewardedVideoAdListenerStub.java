/*
 * Receives rewarded video listener callbacks over Binder. asInterface turns a binder into a
 * RewardedVideoAdListener: it uses the local object when one with the matching descriptor is
 * attached, and wraps the binder in a RewardedVideoAdListenerProxy otherwise. Subclasses implement
 * the callbacks. dispatchTransaction maps incoming codes 1 to 8 onto those callbacks and unpacks
 * arguments only for codes 5 and 7.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedVideoAdListenerStub extends BinderStub implements RewardedVideoAdListener {
    /**
     * A null binder gives null rather than a proxy, so callers must handle a null listener.
     */
    public static RewardedVideoAdListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
        if (queryLocalInterface instanceof RewardedVideoAdListener) {
            return (RewardedVideoAdListener) queryLocalInterface;
        }
        return new RewardedVideoAdListenerProxy(iBinder);
    }

    public RewardedVideoAdListenerStub() {
        super("com.fenrorel.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // For example, code 4 runs onRewardedVideoAdClosed with no arguments, and code 8 runs
        // onRewardedVideoCompleted.
        switch (i) {
            case 1:
                onRewardedVideoAdLoaded();
                break;
            case 2:
                onRewardedVideoAdOpened();
                break;
            case 3:
                onRewardedVideoStarted();
                break;
            case 4:
                onRewardedVideoAdClosed();
                break;
            case 5:
                // Code 5 carries the reward item as a binder. A null binder gives a null item, an
                // object attached in this process is cast directly, and any other binder is
                // wrapped in a RewardItemProxy.
                RewardItem rewardItem;
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder == null) {
                    rewardItem = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.fenrorel.android.gms.ads.internal.reward.client.IRewardItem");
                    if (queryLocalInterface instanceof RewardItem) {
                        rewardItem = (RewardItem) queryLocalInterface;
                    } else {
                        rewardItem = new RewardItemProxy(readStrongBinder);
                    }
                }
                onRewarded(rewardItem);
                break;
            case 6:
                onRewardedVideoAdLeftApplication();
                break;
            case 7:
                // Code 7 carries exactly one int, which is passed on unchanged to the failure
                // callback.
                onRewardedVideoAdFailedToLoad(parcel.readInt());
                break;
            case 8:
                onRewardedVideoCompleted();
                break;
            // Unknown codes return false and write nothing to the reply.
            default:
                return false;
        }
        // This is reached only after the callback returns. An exception thrown by a callback skips
        // the no-exception marker and the true result.
        parcel2.writeNoException();
        return true;
    }
}
