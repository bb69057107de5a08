/*
 * Carries an ad size and an ad unit id across Binder in safe-parcel form. writeToParcel writes
 * fields 2 and 3 inside an object header. The creator named in the annotation rebuilds the object
 * through the annotated constructor, which is the only place the two final fields are set.
 */
package com.fenrorel.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrorel.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.fenrorel.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.fenrorel.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Field id 1 is reserved, so a new field must not reuse it.
 */
@ParcelableClassMarker
@SafeParcelable.Class(creator = "RewardedVideoAdRequestParcelCreator")
@SafeParcelable.Reserved({1})
public final class RewardedVideoAdRequestParcel extends AbstractSafeParcelable {
    // Android looks up this CREATOR when it unpacks the type from a parcel.
    public static final Parcelable.Creator<RewardedVideoAdRequestParcel> CREATOR = new RewardedVideoAdRequestParcelCreator();
    @SafeParcelable.Field(id = 2)
    public final AdSizeParcel adSize;
    @SafeParcelable.Field(id = 3)
    public final String adUnitId;

    @SafeParcelable.Constructor
    public RewardedVideoAdRequestParcel(@SafeParcelable.Param(id = 2) AdSizeParcel adSizeParcel, @SafeParcelable.Param(id = 3) String str) {
        this.adSize = adSizeParcel;
        this.adUnitId = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The offset returned here is passed to finishObjectHeader so the header can be completed
        // once both fields are written. Ids 2 and 3 must match the @Field and @Param ids, because
        // the creator reads the fields back by id.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 2, this.adSize, i, false);
        SafeParcelWriter.writeString(parcel, 3, this.adUnitId, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
