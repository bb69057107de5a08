// Stand-in for the play-services credential request result (sign-in service).
package com.fenrorel.android.gms.auth.api.credentials;

import com.fenrorel.android.gms.common.api.Result;

public interface CredentialRequestResult extends Result {
    Credential getCredential();
}
