// Stand-in for a play-services binder proxy base; same as BinderProxy.
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;

public class zzej extends BinderProxy {
    protected zzej(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
