// Stand-in for the play-services ad view binder lookup (ad service): local object or proxy.
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class zzkt {
    private static final String DESCRIPTOR = "com.fenrorel.android.gms.ads.internal.client.IAdView";

    private zzkt() {
    }

    public static zzks zzb(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof zzks) {
            return (zzks) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy extends zzej implements zzks {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
