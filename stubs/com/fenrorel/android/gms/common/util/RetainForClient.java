// Stand-in for the play-services marker of members that clients read by reflection.
package com.fenrorel.android.gms.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
public @interface RetainForClient {
}
