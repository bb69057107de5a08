// Stand-in for the play-services sign-in hint request (sign-in service); it carries no field that the callers read.
package com.fenrorel.android.gms.auth.api.credentials;

import android.os.Parcel;

import com.fenrorel.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class HintRequest extends AbstractSafeParcelable {
    /**
     * Writes nothing; the library's version writes its hint settings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
