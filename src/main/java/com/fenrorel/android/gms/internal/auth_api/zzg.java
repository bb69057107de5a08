/*
 * Callback binder that rejects every callback: each of the three overloads throws
 * UnsupportedOperationException, so subclasses override only the callbacks their operation
 * expects.
 */
package com.fenrorel.android.gms.internal.auth_api;

import com.fenrorel.android.gms.auth.api.credentials.Credential;
import com.fenrorel.android.gms.common.api.Status;

public class zzg extends zzv {
    @Override
    public void zzc(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(Status status, Credential credential) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzc(Status status, String str) {
        throw new UnsupportedOperationException();
    }
}
