/*
 * Callback for operations whose result is a plain Status: the status-only reply is forwarded to
 * the held ResultHolder, and the other two replies fall through to zzg and throw.
 */
package com.fenrorel.android.gms.internal.auth_api;

import com.fenrorel.android.gms.common.api.Status;
import com.fenrorel.android.gms.common.api.internal.BaseImplementation;

final class zzo extends zzg {
    private BaseImplementation.ResultHolder<Status> zzap;

    zzo(BaseImplementation.ResultHolder<Status> resultHolder) {
        this.zzap = resultHolder;
    }

    @Override
    public final void zzc(Status status) {
        this.zzap.setResult(status);
    }
}
