/*
 * Callback contract the credentials service uses to report back: a status with a credential, a
 * status alone, or a status with a string; zzv maps codes 1, 2 and 3 to these.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.common.api.Status;

public interface zzu extends IInterface {
    void zzc(Status status, Credential credential) throws RemoteException;

    void zzc(Status status) throws RemoteException;

    void zzc(Status status, String str) throws RemoteException;
}
