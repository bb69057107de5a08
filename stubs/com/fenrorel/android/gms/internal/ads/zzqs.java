// Stand-in for the play-services native custom template ad binder interface (ad service); no member is called.
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;

public interface zzqs extends IInterface {
}
