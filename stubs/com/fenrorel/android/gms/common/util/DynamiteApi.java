// Stand-in for the play-services marker of a dynamically loaded module's API.
package com.fenrorel.android.gms.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
public @interface DynamiteApi {
}
