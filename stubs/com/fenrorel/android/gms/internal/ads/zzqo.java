// Stand-in for the play-services native content ad binder interface (ad service); no member is called.
package com.fenrorel.android.gms.internal.ads;

import android.os.IInterface;

public interface zzqo extends IInterface {
}
