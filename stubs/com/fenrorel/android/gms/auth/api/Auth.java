// Stand-in for the play-services sign-in entry point: the credentials API and its client key.
package com.fenrorel.android.gms.auth.api;

import com.fenrorel.android.gms.common.api.Api;
import com.fenrorel.android.gms.internal.auth_api.zzr;

public final class Auth {
    public static final Api.ClientKey<zzr> zzg = new Api.ClientKey<>();
    public static final Api<AuthCredentialsOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API", zzg);

    private Auth() {
    }

    /**
     * Empty here; the library's version carries options set through a Builder.
     */
    public static final class AuthCredentialsOptions {
    }
}
