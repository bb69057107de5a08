/*
 * Service contract for the credentials operations: request, save, delete and disabling auto
 * sign-in, each taking the callbacks through which the service reports back. zzx implements it
 * over a binder.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.credentials.CredentialRequest;

public interface zzw extends IInterface {
    void zzc(zzu credentialsCallbacks, CredentialRequest credentialRequest) throws RemoteException;

    void zzc(zzu credentialsCallbacks, zzy credentialSaveRequest) throws RemoteException;

    void zzc(zzu credentialsCallbacks, zzs credentialDeleteRequest) throws RemoteException;

    void zzc(zzu credentialsCallbacks) throws RemoteException;
}
