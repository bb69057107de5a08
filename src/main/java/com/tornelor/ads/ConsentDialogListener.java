/*
 * Holds optional Kotlin callbacks for a consent dialog; onConsentDialogLoaded runs the loaded
 * callback when one is set and otherwise does nothing.
 */
package com.tornelor.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConsentDialogListener {
    Function0 onLoaded;
    Function1 onFailed;

    public final void onConsentDialogLoaded() {
        Function0 callback = this.onLoaded;
        if (callback != null) {
            callback.invoke();
        }

    }
}
