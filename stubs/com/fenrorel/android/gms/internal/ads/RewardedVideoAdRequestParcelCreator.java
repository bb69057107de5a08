// Stand-in for the play-services reader of RewardedVideoAdRequestParcel: the fields SafeParcelWriter wrote, by id.
package com.fenrorel.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class RewardedVideoAdRequestParcelCreator implements Parcelable.Creator<RewardedVideoAdRequestParcel> {
    @Override
    public RewardedVideoAdRequestParcel createFromParcel(Parcel in) {
        // Reads the first int as the length with no header check, while the play-services
        // SafeParcelReader throws on a bad header.
        int end = in.readInt() + in.dataPosition();
        AdSizeParcel adSize = null;
        String adUnitId = null;
        while (in.dataPosition() < end) {
            int id = in.readInt();
            int length = in.readInt();
            if (length < 0) {
                continue;
            }
            int fieldEnd = in.dataPosition() + length;
            if (id == 2) {
                adSize = AdSizeParcel.CREATOR.createFromParcel(in);
            } else if (id == 3) {
                adUnitId = in.readString();
            }
            in.setDataPosition(fieldEnd);
        }
        in.setDataPosition(end);
        return new RewardedVideoAdRequestParcel(adSize, adUnitId);
    }

    @Override
    public RewardedVideoAdRequestParcel[] newArray(int size) {
        return new RewardedVideoAdRequestParcel[size];
    }
}
