/*
 * Persists a pending purchase-cancellation request in a private SharedPreferences file, so the
 * request outlives the activity that recorded it. Three keys hold whether a cancel is pending,
 * whether it covers every purchase, and the SKU to cancel. Every write goes through edit() and
 * apply(). Readers fall back to false or the empty string when a key was never written.
 */
package com.tornelor.inapplibrary;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class CancelPreferences implements CancelStore {
    public static final Companion Companion = new Companion((byte) 0);
    private final SharedPreferences prefs;
    
    @Override
    public final boolean isNeedToCancel() {
        return this.prefs.getBoolean("NEED_TO_CANCEL", false);
    }

    @Override
    public final boolean isNeedToCancelAll() {
        return this.prefs.getBoolean("NEED_TO_CANCEL_ALL", false);
    }

    @Override
    public final String getSku() {
        // Returns "" rather than null when no SKU was stored; the check below throws if the result
        // is null anyway.
        String string = this.prefs.getString("SKU_FOR_CANCEL", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "prefs.getString(SKU_FOR_CANCEL, \"\")");
        return string;
    }

    @Override
    public final void setNeedToCancel(boolean value) {
        this.prefs.edit().putBoolean("NEED_TO_CANCEL", true).apply();
    }

    public final void setNeedToCancelAll(boolean value) {
        this.prefs.edit().putBoolean("NEED_TO_CANCEL_ALL", true).apply();
    }

    public final void setSku(String value) {
        Intrinsics.checkParameterIsNotNull(value, "sku");
        this.prefs.edit().putString("SKU_FOR_CANCEL", value).apply();
    }

    @Override
    public final void clear() {
        // All three values are reset in a single edit and a single apply(), so they change
        // together.
        this.prefs.edit().putBoolean("NEED_TO_CANCEL", false).putBoolean("NEED_TO_CANCEL_ALL", false).putString("SKU_FOR_CANCEL", "").apply();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte defconstructormarker) {
            this();
        }
    }

    public CancelPreferences(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app only.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CANCEL_PURCHASE_PREFS", 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere…FS, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }
}
