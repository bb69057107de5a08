/*
 * Client-side proxy that turns each zzw call into a binder transaction on the remote service.
 * Every method obtains a parcel already holding the service interface token, then writes the
 * callback and any payload through zze.zzc. It sends the parcel with a fixed code: 1 for request,
 * 2 for save, 3 for delete and 4 for disabling auto sign-in.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.credentials.CredentialRequest;

public final class zzx extends zzc implements zzw {
    zzx(IBinder iBinder) {
        super(iBinder, "com.fenrorel.android.gms.auth.api.credentials.internal.ICredentialsService");
    }

    @Override
    public final void zzc(zzu credentialsCallbacks, CredentialRequest credentialRequest) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The writing order here sets the reading order on the service side; in every call the
        // callback comes before the payload.
        zze.zzc(parcel, credentialsCallbacks);
        zze.zzc(parcel, credentialRequest);
        transactAndReadExceptionReturnVoid(1, parcel);
    }

    @Override
    public final void zzc(zzu credentialsCallbacks, zzy credentialSaveRequest) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zze.zzc(parcel, credentialsCallbacks);
        zze.zzc(parcel, credentialSaveRequest);
        transactAndReadExceptionReturnVoid(2, parcel);
    }

    @Override
    public final void zzc(zzu credentialsCallbacks, zzs credentialDeleteRequest) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zze.zzc(parcel, credentialsCallbacks);
        zze.zzc(parcel, credentialDeleteRequest);
        transactAndReadExceptionReturnVoid(3, parcel);
    }

    @Override
    public final void zzc(zzu credentialsCallbacks) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zze.zzc(parcel, credentialsCallbacks);
        // Only the callback is written; code 4 carries no payload.
        transactAndReadExceptionReturnVoid(4, parcel);
    }
}
