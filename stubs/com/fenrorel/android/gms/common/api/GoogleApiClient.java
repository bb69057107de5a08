// Stand-in for the play-services API client (sign-in service); the host app would hand one in.
package com.fenrorel.android.gms.common.api;

import android.content.Context;

import com.fenrorel.android.gms.common.api.internal.BaseImplementation;

public abstract class GoogleApiClient {
    public abstract <T extends BaseImplementation.ApiMethodImpl> T enqueue(T call);

    public abstract <T extends BaseImplementation.ApiMethodImpl> T execute(T call);

    public abstract Context getContext();

    public abstract <C extends Api.AnyClient> C getClient(Api.ClientKey<C> key);
}
