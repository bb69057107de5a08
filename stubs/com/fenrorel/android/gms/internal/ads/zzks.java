// Stand-in for the play-services ad view binder interface (ad service); no member is called.
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;

public interface zzks extends IInterface {
}
