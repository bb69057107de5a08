// Stand-in for a play-services binder stub base; same as BinderStub.
package com.fenrorel.android.gms.internal.ads;

public class zzek extends BinderStub {
    protected zzek(String descriptor) {
        super(descriptor);
    }
}
