/*
 * Operation behind a credential request: when the client runs it, it sends the stored
 * CredentialRequest to the service together with a zzk callback that completes this operation.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.content.Context;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.credentials.CredentialRequest;
import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.Result;
import com.fenrorel.android.gms.common.api.Status;

final class zzj extends zzp {
    private final CredentialRequest zzam;

    zzj(zzi credentialsApiImpl, GoogleApiClient googleApiClient, CredentialRequest credentialRequest) {
        super(googleApiClient);
        this.zzam = credentialRequest;
    }

    @Override
    protected final void zzc(Context context, zzw credentialsService) throws RemoteException {
        credentialsService.zzc(new zzk(this), this.zzam);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        // Failure yields a zzh with a null credential, so the failed result still has the
        // CredentialRequestResult type.
        return zzh.zzd(status);
    }
}
