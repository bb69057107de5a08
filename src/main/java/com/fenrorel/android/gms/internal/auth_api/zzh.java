/*
 * Immutable result of a credential request, pairing the Status reported by the service with the
 * Credential it returned, if any.
 */
package com.fenrorel.android.gms.internal.auth_api;

import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.auth.api.credentials.CredentialRequestResult;
import com.fenrorel.android.gms.common.api.Status;

public final class zzh implements CredentialRequestResult {
    private final Credential zzal;
    private final Status mStatus;

    public zzh(Status status, Credential credential) {
        this.mStatus = status;
        this.zzal = credential;
    }

    @Override
    public final Status getStatus() {
        return this.mStatus;
    }

    @Override
    public final Credential getCredential() {
        return this.zzal;
    }

    /**
     * Builds a result with a null credential, used both when the service reports only a status and
     * when the request fails before a reply.
     */
    public static zzh zzd(Status status) {
        return new zzh(status, null);
    }
}
