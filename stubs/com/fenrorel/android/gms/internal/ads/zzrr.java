// Stand-in for the play-services unified native ad binder interface (ad service).
package com.fenrorel.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public interface zzrr extends IInterface {
    String getHeadline() throws RemoteException;

    List getImages() throws RemoteException;

    String getBody() throws RemoteException;

    IObjectWrapper zzjz() throws RemoteException;

    String getCallToAction() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    double getStarRating() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    IInterface getVideoController() throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    void destroy() throws RemoteException;

    IObjectWrapper zzkf() throws RemoteException;

    void performClick(Bundle click) throws RemoteException;

    boolean recordImpression(Bundle impression) throws RemoteException;

    void reportTouchEvent(Bundle touch) throws RemoteException;

    IObjectWrapper zzka() throws RemoteException;

    IObjectWrapper zzke() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    void zza(zzro unconfirmedClickListener) throws RemoteException;

    void cancelUnconfirmedClick() throws RemoteException;
}
