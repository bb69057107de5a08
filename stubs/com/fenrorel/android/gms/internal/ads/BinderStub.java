// Stand-in for the play-services binder stub base; the token check and dispatch are the project's auth_api.zzd.
package com.fenrorel.android.gms.internal.ads;

import com.fenrorel.android.gms.internal.auth_api.zzd;

public class BinderStub extends zzd {
    protected BinderStub(String descriptor) {
        super(descriptor);
    }
}
