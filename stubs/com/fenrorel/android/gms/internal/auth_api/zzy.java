// Stand-in for the play-services credential save request (sign-in service): the credential as a parcel.
package com.fenrorel.android.gms.internal.auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrorel.android.gms.auth.api.credentials.Credential;

public final class zzy implements Parcelable {
    private final Credential credential;

    public zzy(Credential credential) {
        this.credential = credential;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(credential, flags);
    }
}
