/*
 * Callback that turns service replies into a zzh and sets it as the result of the owning zzj
 * request operation.
 */
package com.fenrorel.android.gms.internal.auth_api;

import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.common.api.Status;

/**
 * The status-plus-string callback is not overridden here, so that reply reaches zzg and throws
 * UnsupportedOperationException.
 */
final class zzk extends zzg {
    private final zzj zzan;

    zzk(zzj requestOperation) {
        this.zzan = requestOperation;
    }

    @Override
    public final void zzc(Status status, Credential credential) {
        this.zzan.setResult(new zzh(status, credential));
    }

    @Override
    public final void zzc(Status status) {
        this.zzan.setResult(zzh.zzd(status));
    }
}
