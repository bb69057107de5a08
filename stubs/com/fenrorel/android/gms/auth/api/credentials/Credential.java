// Stand-in for the play-services saved credential (sign-in service); it carries no field that the callers read.
package com.fenrorel.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public final class Credential implements Parcelable {
    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential();
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, while the library's Credential writes its id, name and password.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
