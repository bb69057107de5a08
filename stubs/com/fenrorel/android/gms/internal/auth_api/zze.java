// Stand-in for play-services parcel helpers (sign-in service); same as internal.ads.ParcelUtil.
package com.fenrorel.android.gms.internal.auth_api;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenrorel.android.gms.internal.ads.ParcelUtil;

public final class zze {
    private zze() {
    }

    public static <T extends Parcelable> T zzc(Parcel parcel, Parcelable.Creator<T> creator) {
        return ParcelUtil.readParcelable(parcel, creator);
    }

    public static void zzc(Parcel parcel, IInterface value) {
        ParcelUtil.writeParcelable(parcel, value);
    }

    public static void zzc(Parcel parcel, Parcelable value) {
        ParcelUtil.writeParcelable(parcel, value);
    }
}
