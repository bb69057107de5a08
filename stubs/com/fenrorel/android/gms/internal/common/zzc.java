// Stand-in for play-services parcel helpers; same as internal.ads.ParcelUtil.
package com.fenrorel.android.gms.internal.common;

import android.os.IInterface;
import android.os.Parcel;

import com.fenrorel.android.gms.internal.ads.ParcelUtil;

public final class zzc {
    private zzc() {
    }

    public static void zza(Parcel parcel, IInterface value) {
        ParcelUtil.writeParcelable(parcel, value);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        ParcelUtil.writeBoolean(parcel, value);
    }
}
