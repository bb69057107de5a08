// Stand-in for play-services parcel helpers; same as ParcelUtil.
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzel {
    private zzel() {
    }

    public static void zza(Parcel parcel, IInterface value) {
        ParcelUtil.writeParcelable(parcel, value);
    }

    public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
        return ParcelUtil.readParcelable(parcel, creator);
    }

    public static void zza(Parcel parcel, boolean value) {
        ParcelUtil.writeBoolean(parcel, value);
    }

    public static void zzb(Parcel parcel, Parcelable value) {
        ParcelUtil.writeParcelable(parcel, value);
    }
}
