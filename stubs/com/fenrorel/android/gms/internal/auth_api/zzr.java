// Stand-in for the play-services credentials client (sign-in service); the host's client hands in context, service and options.
package com.fenrorel.android.gms.internal.auth_api;

import android.content.Context;
import android.os.IInterface;

import com.fenrorel.android.gms.auth.api.Auth;
import com.fenrorel.android.gms.common.api.Api;

public abstract class zzr implements Api.AnyClient {
    public abstract Context getContext();

    public abstract IInterface getService();

    public abstract Auth.AuthCredentialsOptions zzd();
}
