// Stand-in for the play-services serializer that carries a parcelable as an intent's byte extra.
package com.fenrorel.android.gms.common.internal.safeparcel;

import android.content.Intent;
import android.os.Parcel;

public final class SafeParcelableSerializer {
    private SafeParcelableSerializer() {
    }

    public static void serializeToIntentExtra(SafeParcelable value, Intent intent, String name) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        intent.putExtra(name, parcel.marshall());
        parcel.recycle();
    }
}
