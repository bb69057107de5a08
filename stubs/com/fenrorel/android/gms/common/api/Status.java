// Stand-in for the play-services call status (sign-in service): a status code that crosses a binder.
package com.fenrorel.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Result, Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is parcelled; the library also writes a message and a resolution intent.
        dest.writeInt(statusCode);
    }
}
