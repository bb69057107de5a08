/*
 * Operation that disables auto sign-in: it sends only a zzo callback to the service, and the
 * returned Status becomes the result, with the failing Status used as-is when the call fails.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.content.Context;
import android.os.RemoteException;

import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.Result;
import com.fenrorel.android.gms.common.api.Status;

final class zzn extends zzp {
    zzn(zzi credentialsApiImpl, GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void zzc(Context context, zzw credentialsService) throws RemoteException {
        credentialsService.zzc(new zzo(this));
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }
}
