// Stand-in for the play-services proxy of zzqs (ad service).
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;

public final class zzqu extends zzej implements zzqs {
    zzqu(IBinder binder) {
        super(binder, "com.fenrorel.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }
}
