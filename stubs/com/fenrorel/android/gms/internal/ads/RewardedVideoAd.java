// Stand-in for the play-services rewarded video ad binder interface (ad service).
package com.fenrorel.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public interface RewardedVideoAd extends IInterface {
    void loadAd(RewardedVideoAdRequestParcel request) throws RemoteException;

    void show() throws RemoteException;

    void setRewardedVideoAdListener(RewardedVideoAdListener listener) throws RemoteException;

    boolean isLoaded() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void destroy() throws RemoteException;

    void initialize(IObjectWrapper wrapper) throws RemoteException;

    void setAppContext(IObjectWrapper wrapper) throws RemoteException;

    void setActivity(IObjectWrapper wrapper) throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    void setAdListener(AdListenerParcel listener) throws RemoteException;

    Bundle getAdMetadata() throws RemoteException;

    void setAdMetadataListener(AdMetadataListener listener) throws RemoteException;

    void setImmersiveMode(boolean immersive) throws RemoteException;
}
