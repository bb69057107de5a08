/*
 * Public entry points for the credentials API. Each method checks its arguments with Preconditions
 * and then hands the work to the GoogleApiClient as an operation object (zzj, zzl, zzm or zzn),
 * whose result arrives later through the returned PendingResult. Requests go through enqueue,
 * while save, delete and disabling auto sign-in go through execute. The hint picker is the one
 * path that returns a PendingIntent built by zzq instead of a PendingResult.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.app.PendingIntent;

import com.fenrorel.android.gms.auth.api.Auth;
import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.auth.api.credentials.CredentialRequest;
import com.fenrorel.android.gms.auth.api.credentials.CredentialRequestResult;
import com.fenrorel.android.gms.auth.api.credentials.CredentialsApi;
import com.fenrorel.android.gms.auth.api.credentials.HintRequest;
import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.PendingResult;
import com.fenrorel.android.gms.common.api.Status;
import com.fenrorel.android.gms.common.internal.Preconditions;

public final class zzi implements CredentialsApi {
    @Override
    public final PendingResult<CredentialRequestResult> request(GoogleApiClient googleApiClient, CredentialRequest credentialRequest) {
        Preconditions.checkNotNull(googleApiClient, "client must not be null");
        Preconditions.checkNotNull(credentialRequest, "request must not be null");
        // The operation object keeps the request; its result is a zzh carrying the returned
        // credential, or a zzh with a null credential when the call fails.
        return googleApiClient.enqueue(new zzj(this, googleApiClient, credentialRequest));
    }

    @Override
    public final PendingIntent getHintPickerIntent(GoogleApiClient googleApiClient, HintRequest hintRequest) {
        Preconditions.checkNotNull(googleApiClient, "client must not be null");
        Preconditions.checkNotNull(hintRequest, "request must not be null");
        // The options passed to zzq come from the client registered under Auth.zzg; zzq itself
        // checks only the context and the hint request for null.
        return zzq.zzc(googleApiClient.getContext(), googleApiClient.getClient(Auth.zzg).zzd(), hintRequest);
    }

    @Override
    public final PendingResult<Status> save(GoogleApiClient googleApiClient, Credential credential) {
        Preconditions.checkNotNull(googleApiClient, "client must not be null");
        Preconditions.checkNotNull(credential, "credential must not be null");
        return googleApiClient.execute(new zzl(this, googleApiClient, credential));
    }

    @Override
    public final PendingResult<Status> delete(GoogleApiClient googleApiClient, Credential credential) {
        Preconditions.checkNotNull(googleApiClient, "client must not be null");
        Preconditions.checkNotNull(credential, "credential must not be null");
        return googleApiClient.execute(new zzm(this, googleApiClient, credential));
    }

    @Override
    public final PendingResult<Status> disableAutoSignIn(GoogleApiClient googleApiClient) {
        Preconditions.checkNotNull(googleApiClient, "client must not be null");
        // Unlike the other calls, no payload goes with this operation; the service receives only
        // the callback.
        return googleApiClient.execute(new zzn(this, googleApiClient));
    }
}
