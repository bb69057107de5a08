// Stand-in for the play-services base of parcelables with numbered fields.
package com.fenrorel.android.gms.common.internal.safeparcel;

public abstract class AbstractSafeParcelable implements SafeParcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
