/*
 * Receiving side of the callback interface: incoming transactions that pass the token check in zzd
 * are decoded here and routed to the matching zzu overload.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.common.api.Status;

public abstract class zzv extends zzd implements zzu {
    public zzv() {
        super("com.fenrorel.android.gms.auth.api.credentials.internal.ICredentialsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                zzc(zze.zzc(data, Status.CREATOR), zze.zzc(data, Credential.CREATOR));
                break;
            case 2:
                zzc(zze.zzc(data, Status.CREATOR));
                break;
            case 3:
                zzc(zze.zzc(data, Status.CREATOR), data.readString());
                break;
            default:
                return false;
        }
        // Marks the reply as successful so the remote caller sees no exception; it is written only
        // after the callback has returned.
        reply.writeNoException();
        return true;
    }
}
