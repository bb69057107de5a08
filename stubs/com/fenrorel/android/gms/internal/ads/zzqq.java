// Stand-in for the play-services proxy of zzqo (ad service).
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;

public final class zzqq extends zzej implements zzqo {
    zzqq(IBinder binder) {
        super(binder, "com.fenrorel.android.gms.ads.internal.formats.client.INativeContentAd");
    }
}
