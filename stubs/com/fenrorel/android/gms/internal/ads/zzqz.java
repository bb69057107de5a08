// Stand-in for the play-services content-ad-loaded listener binder interface (ad service).
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzqz extends IInterface {
    void zza(zzqo nativeContentAd) throws RemoteException;
}
