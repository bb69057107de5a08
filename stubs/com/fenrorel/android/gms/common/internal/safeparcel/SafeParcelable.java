// Stand-in for the play-services parcelable with numbered fields, and its source annotations.
package com.fenrorel.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
    @interface Class {
        String creator();
    }

    @interface Reserved {
        int[] value();
    }

    @interface Field {
        int id();
    }

    @interface Constructor {
    }

    @interface Param {
        int id();
    }
}
