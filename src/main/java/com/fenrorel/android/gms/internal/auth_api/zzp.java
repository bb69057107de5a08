/*
 * Common base for the credentials operations, bound to Auth.CREDENTIALS_API. When the client
 * executes an operation, doExecute unwraps the connected client and its service and passes them to
 * the subclass's zzc, which issues the remote call with a callback that later sets the result.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.fenrorel.android.gms.auth.api.Auth;
import com.fenrorel.android.gms.common.api.Api;
import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.Result;
import com.fenrorel.android.gms.common.api.internal.BaseImplementation;

abstract class zzp<R extends Result> extends BaseImplementation.ApiMethodImpl {
    zzp(GoogleApiClient googleApiClient) {
        super(Auth.CREDENTIALS_API, googleApiClient);
    }

    @Override
    protected void doExecute(Api.AnyClient client) throws RemoteException {
        // The cast requires the client built for this API to be a zzr and its service a zzw;
        // anything else throws ClassCastException before any remote call is made.
        zzr serviceClient = (zzr) client;
        zzc(serviceClient.getContext(), (zzw) serviceClient.getService());
    }

    protected abstract void zzc(Context context, zzw credentialsService) throws DeadObjectException, RemoteException;
}
