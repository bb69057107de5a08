/*
 * Keeps a process-wide vector support flag and converts HTML source to styled Spanned text with
 * the call suited to the running API level.
 */
package com.tornelor.customlocalization.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.VectorEnabledTintResources;
import android.text.Html;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

public final class HtmlSupportKt {
    /**
     * Static and never reset, so once set it stays true for the rest of the process; only
     * enableVectorSupport writes it.
     */
    private static boolean vectorSupportEnabled;

    @SuppressLint({"RestrictedApi"})
    public static final void enableVectorSupport() {
        // Sets the flag only when the support library reports that its vector-enabled tint
        // resources should be used, and in that case turns off AppCompat's own
        // vector-from-resources switch.
        if (VectorEnabledTintResources.shouldBeUsed()) {
            vectorSupportEnabled = true;
            android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(false);
        }
    }

    public static final boolean isVectorSupportEnabled() {
        return vectorSupportEnabled;
    }

    public static final Spanned fromHtml(String source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        // Below API 24 the one-argument overload is used; from 24 onward flag 0, the legacy mode,
        // gives the same parsing.
        if (Build.VERSION.SDK_INT < 24) {
            Spanned spanned = Html.fromHtml(source);
            Intrinsics.checkExpressionValueIsNotNull(spanned, "Html.fromHtml(source)");
            return spanned;
        } else {
            Spanned spanned = Html.fromHtml(source, 0);
            Intrinsics.checkExpressionValueIsNotNull(spanned, "Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)");
            return spanned;
        }
    }
}
