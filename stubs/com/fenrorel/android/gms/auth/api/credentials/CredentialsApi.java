// Stand-in for the play-services credentials API (sign-in service), as internal.auth_api.zzi implements it.
package com.fenrorel.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.PendingResult;
import com.fenrorel.android.gms.common.api.Status;

public interface CredentialsApi {
    PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request);

    PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request);

    PendingResult<Status> save(GoogleApiClient client, Credential credential);

    PendingResult<Status> delete(GoogleApiClient client, Credential credential);

    PendingResult<Status> disableAutoSignIn(GoogleApiClient client);
}
