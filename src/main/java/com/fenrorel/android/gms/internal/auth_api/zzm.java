/*
 * Operation that deletes a credential: the service receives the credential wrapped in a zzs
 * together with a zzo callback, and the Status the service returns becomes this operation's
 * result.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.content.Context;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.Result;
import com.fenrorel.android.gms.common.api.Status;

final class zzm extends zzp {
    private final Credential zzao;

    zzm(zzi credentialsApiImpl, GoogleApiClient googleApiClient, Credential credential) {
        super(googleApiClient);
        this.zzao = credential;
    }

    @Override
    protected final void zzc(Context context, zzw credentialsService) throws RemoteException {
        credentialsService.zzc(new zzo(this), new zzs(this.zzao));
    }

    @Override
    protected final Result createFailedResult(Status status) {
        // A Status is itself a Result, so a failure is reported as the failing status with no
        // wrapper.
        return status;
    }
}
