// Stand-in for the play-services ad listener parcel (ad service); it carries no field that the callers read.
package com.fenrorel.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrorel.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@ParcelableClassMarker
public final class AdListenerParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdListenerParcel> CREATOR = new Parcelable.Creator<AdListenerParcel>() {
        @Override
        public AdListenerParcel createFromParcel(Parcel in) {
            return new AdListenerParcel();
        }

        @Override
        public AdListenerParcel[] newArray(int size) {
            return new AdListenerParcel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
