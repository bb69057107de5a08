// Stand-in for the play-services unified native ad proxy (ad service); codes as zzrs reads them.
package com.fenrorel.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public final class zzrt extends zzej implements zzrr {
    zzrt(IBinder binder) {
        super(binder, "com.fenrorel.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
    }

    private String readString(int code) throws RemoteException {
        Parcel reply = transactAndReadException(code, obtainAndWriteInterfaceToken());
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    private IObjectWrapper readWrapper(int code) throws RemoteException {
        Parcel reply = transactAndReadException(code, obtainAndWriteInterfaceToken());
        IObjectWrapper value = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return value;
    }

    private Parcel sendBundle(int code, Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        zzel.zzb(data, bundle);
        return transactAndReadException(code, data);
    }

    @Override
    public String getHeadline() throws RemoteException {
        return readString(2);
    }

    @Override
    public List getImages() throws RemoteException {
        Parcel reply = transactAndReadException(3, obtainAndWriteInterfaceToken());
        List images = reply.readArrayList(getClass().getClassLoader());
        reply.recycle();
        return images;
    }

    @Override
    public String getBody() throws RemoteException {
        return readString(4);
    }

    @Override
    public IObjectWrapper zzjz() throws RemoteException {
        return readWrapper(5);
    }

    @Override
    public String getCallToAction() throws RemoteException {
        return readString(6);
    }

    @Override
    public String getAdvertiser() throws RemoteException {
        return readString(7);
    }

    @Override
    public double getStarRating() throws RemoteException {
        Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
        double value = reply.readDouble();
        reply.recycle();
        return value;
    }

    @Override
    public String getStore() throws RemoteException {
        return readString(9);
    }

    @Override
    public String getPrice() throws RemoteException {
        return readString(10);
    }

    /** The controller comes back as a plain binder holder. */
    @Override
    public IInterface getVideoController() throws RemoteException {
        return readWrapper(11);
    }

    @Override
    public String getMediationAdapterClassName() throws RemoteException {
        return readString(12);
    }

    @Override
    public void destroy() throws RemoteException {
        transactAndReadExceptionReturnVoid(13, obtainAndWriteInterfaceToken());
    }

    @Override
    public IObjectWrapper zzkf() throws RemoteException {
        return readWrapper(14);
    }

    @Override
    public void performClick(Bundle click) throws RemoteException {
        sendBundle(15, click).recycle();
    }

    @Override
    public boolean recordImpression(Bundle impression) throws RemoteException {
        Parcel reply = sendBundle(16, impression);
        boolean recorded = ParcelUtil.readBoolean(reply);
        reply.recycle();
        return recorded;
    }

    @Override
    public void reportTouchEvent(Bundle touch) throws RemoteException {
        sendBundle(17, touch).recycle();
    }

    @Override
    public IObjectWrapper zzka() throws RemoteException {
        return readWrapper(18);
    }

    @Override
    public IObjectWrapper zzke() throws RemoteException {
        return readWrapper(19);
    }

    @Override
    public Bundle getExtras() throws RemoteException {
        Parcel reply = transactAndReadException(20, obtainAndWriteInterfaceToken());
        Bundle extras = zzel.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return extras;
    }

    @Override
    public void zza(zzro unconfirmedClickListener) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        zzel.zza(data, unconfirmedClickListener);
        transactAndReadExceptionReturnVoid(21, data);
    }

    @Override
    public void cancelUnconfirmedClick() throws RemoteException {
        transactAndReadExceptionReturnVoid(22, obtainAndWriteInterfaceToken());
    }
}
