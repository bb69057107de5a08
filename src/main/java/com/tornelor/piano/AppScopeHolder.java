/*
 * Static holder of an app-wide coroutine scope, null until some code assigns appScope.
 */
package com.tornelor.piano;

import kotlinx.coroutines.CoroutineScope;

public final class AppScopeHolder {
    public static CoroutineScope appScope;

    public static final CoroutineScope getAppScope() {
        return appScope;
    }

}
