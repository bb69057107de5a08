// Stand-in for the play-services marker of parcelable ad classes.
package com.fenrorel.android.gms.internal.ads;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface ParcelableClassMarker {
}
