// Stand-in for the play-services ad size parcel (ad service); it carries no field that the callers read.
package com.fenrorel.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrorel.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@ParcelableClassMarker
public final class AdSizeParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdSizeParcel> CREATOR = new Parcelable.Creator<AdSizeParcel>() {
        @Override
        public AdSizeParcel createFromParcel(Parcel in) {
            return new AdSizeParcel();
        }

        @Override
        public AdSizeParcel[] newArray(int size) {
            return new AdSizeParcel[size];
        }
    };

    /**
     * Writes nothing, where play-services safe parcels write a length header and their fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
