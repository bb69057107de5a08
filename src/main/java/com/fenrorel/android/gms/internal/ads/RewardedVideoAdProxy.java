/*
 * Client side of a remote rewarded video ad. Each method writes its single argument, if it has
 * one, after the interface token and sends a fixed transaction code to the binder given at
 * construction. Getters read one value from the reply and recycle that parcel before returning. No
 * state is kept beyond the binder, so the only rules on call order are the ones the remote side
 * enforces.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public final class RewardedVideoAdProxy extends BinderProxy implements RewardedVideoAd {
    RewardedVideoAdProxy(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.ads.internal.reward.client.IRewardedVideoAd");
    }

    /**
     * Sends code 8 with only the token, and reads nothing back.
     */
    @Override
    public final void destroy() throws RemoteException {
        transactAndReadExceptionReturnVoid(8, obtainAndWriteInterfaceToken());
    }

    /**
     * Code 12. The string may be null if the remote side wrote null.
     */
    @Override
    public final String getMediationAdapterClassName() throws RemoteException {
        Parcel transactAndReadException = transactAndReadException(12, obtainAndWriteInterfaceToken());
        String readString = transactAndReadException.readString();
        transactAndReadException.recycle();
        return readString;
    }

    /**
     * Code 5. The boolean is decoded with ParcelUtil.readBoolean, so it must have been encoded the
     * matching way.
     */
    @Override
    public final boolean isLoaded() throws RemoteException {
        Parcel transactAndReadException = transactAndReadException(5, obtainAndWriteInterfaceToken());
        boolean zza = ParcelUtil.readBoolean(transactAndReadException);
        transactAndReadException.recycle();
        return zza;
    }

    /**
     * Code 6, with no arguments.
     */
    @Override
    public final void pause() throws RemoteException {
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void resume() throws RemoteException {
        // Code 7, with no arguments.
        transactAndReadExceptionReturnVoid(7, obtainAndWriteInterfaceToken());
    }

    /**
     * Code 34. The flag is encoded with ParcelUtil.writeBoolean, which the remote side must decode
     * the same way.
     */
    @Override
    public final void setImmersiveMode(boolean z) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeBoolean(obtainAndWriteInterfaceToken, z);
        transactAndReadExceptionReturnVoid(34, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setUserId(String str) throws RemoteException {
        // Code 13. The string is written as given, so a null user id is sent as a null string.
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        transactAndReadExceptionReturnVoid(13, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void show() throws RemoteException {
        // Code 2, with no arguments.
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    /**
     * Code 16. The listener is written with ParcelUtil.writeParcelable, the same way
     * setRewardedVideoAdListener writes its listener.
     */
    @Override
    public final void setAdMetadataListener(AdMetadataListener adMetadataListener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(obtainAndWriteInterfaceToken, adMetadataListener);
        transactAndReadExceptionReturnVoid(16, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 3.
     */
    @Override
    public final void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(obtainAndWriteInterfaceToken, rewardedVideoAdListener);
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 1. The layout of the request follows its own writeToParcel.
     */
    @Override
    public final void loadAd(RewardedVideoAdRequestParcel rewardedVideoAdRequestParcel) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(obtainAndWriteInterfaceToken, rewardedVideoAdRequestParcel);
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 14.
     */
    @Override
    public final void setAdListener(AdListenerParcel adListenerParcel) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(obtainAndWriteInterfaceToken, adListenerParcel);
        transactAndReadExceptionReturnVoid(14, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 15. The Bundle is rebuilt through ParcelUtil.readParcelable using Bundle.CREATOR before
     * the reply is recycled.
     */
    @Override
    public final Bundle getAdMetadata() throws RemoteException {
        Parcel transactAndReadException = transactAndReadException(15, obtainAndWriteInterfaceToken());
        Bundle bundle = ParcelUtil.readParcelable(transactAndReadException, Bundle.CREATOR);
        transactAndReadException.recycle();
        return bundle;
    }

    /**
     * Code 9. initialize, setAppContext and setActivity differ only in their code; each sends one
     * wrapped object.
     */
    @Override
    public final void initialize(IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeObjectWrapper(obtainAndWriteInterfaceToken, iObjectWrapper);
        transactAndReadExceptionReturnVoid(9, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 10.
     */
    @Override
    public final void setAppContext(IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeObjectWrapper(obtainAndWriteInterfaceToken, iObjectWrapper);
        transactAndReadExceptionReturnVoid(10, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 11.
     */
    @Override
    public final void setActivity(IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtil.writeObjectWrapper(obtainAndWriteInterfaceToken, iObjectWrapper);
        transactAndReadExceptionReturnVoid(11, obtainAndWriteInterfaceToken);
    }
}
