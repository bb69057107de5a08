// Stand-in for the play-services ad request parcel (ad service); it carries no field that the callers read.
package com.fenrorel.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrorel.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@ParcelableClassMarker
public final class AdRequestParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new Parcelable.Creator<AdRequestParcel>() {
        @Override
        public AdRequestParcel createFromParcel(Parcel in) {
            return new AdRequestParcel();
        }

        @Override
        public AdRequestParcel[] newArray(int size) {
            return new AdRequestParcel[size];
        }
    };

    /**
     * Writes nothing, where play-services safe parcels write a length header and their fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
