/*
 * Keyed feature under "unlock_song" that holds the settings for unlocking a song: an enabled flag,
 * a SKU for the save-progress dialog, whether that dialog is shown, and whether the premium song
 * button uses unlock text. Each field carries an alias name and an @Include tag, and all three
 * flags default to true.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockSongFeature implements Keyed {
    private final String key = "unlock_song";

    @Alias("is_enabled")
    @Include
    private boolean isEnabled = true;

    /**
     * The default SKU stays in place until setSku replaces it, and setSku rejects null through
     * Intrinsics.
     */
    @Alias("sku_on_save_progress_dialog")
    @Include
    private String sku = "piano.yearly.40";

    @Alias("show_save_progress_dialog")
    @Include
    private boolean showSaveProgressDialog = true;

    @Alias("use_unlock_text_for_premium_song_button")
    @Include
    private boolean useUnlockTextForPremiumSongButton = true;

    @Override
    public final String getKey() {
        return this.key;
    }

    /**
     * The isEnabled field is exposed as isEnabled() and setEnabled(), not through getter and
     * setter names that match the field.
     */
    public final boolean isEnabled() {
        return isEnabled;
    }

    public final void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public final String getSku() {
        return this.sku;
    }

    public final void setSku(String sku) {
        Intrinsics.checkParameterIsNotNull(sku, "<set-?>");
        this.sku = sku;
    }

    public final boolean getShowSaveProgressDialog() {
        return this.showSaveProgressDialog;
    }

    public final void setShowSaveProgressDialog(boolean showSaveProgressDialog) {
        this.showSaveProgressDialog = showSaveProgressDialog;
    }

    public final boolean getUseUnlockTextForPremiumSongButton() {
        return this.useUnlockTextForPremiumSongButton;
    }

    public final void setUseUnlockTextForPremiumSongButton(boolean useUnlockTextForPremiumSongButton) {
        this.useUnlockTextForPremiumSongButton = useUnlockTextForPremiumSongButton;
    }
}
