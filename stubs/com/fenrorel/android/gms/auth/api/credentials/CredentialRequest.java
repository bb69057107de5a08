// Stand-in for the play-services credential request (sign-in service); it carries no field that the callers read.
package com.fenrorel.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public final class CredentialRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the library's version writes its request settings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
