// Stand-in for a play-services binder proxy base (sign-in service); same as internal.ads.BinderProxy.
package com.fenrorel.android.gms.internal.auth_api;

import android.os.IBinder;

import com.fenrorel.android.gms.internal.ads.BinderProxy;

public class zzc extends BinderProxy {
    protected zzc(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
