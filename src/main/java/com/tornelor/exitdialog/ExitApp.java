/*
 * Lists the apps the exit dialog can promote. Each holds a package id, a display name, a drawable
 * icon and optional dialog texts. ExitDialogHelper.findAppByPackage matches package names against
 * these constants. showExitDialog overwrites the chosen constant's display name and texts with
 * values from an ExitDialogPromo before the dialog reads them back. Enum constants are
 * process-wide singletons, so those overwritten values persist for later dialogs in the same
 * process.
 */
package com.tornelor.exitdialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every constant goes through the nine-argument constructor, so its header URL and four texts
 * start as null until the setters fill them in.
 */
public enum ExitApp {
    REAL_GUITAR("1com.gismafsdrt.guidftar", "RealGuitar", R.drawable.exit_dialog_image_guitar_google_free, null, null ,null ,null ,null, 248),
    GUITAR_PLAY("1com.gissdfmart.guifsdtar.gasdfme.plasdfer", "GuitarPlay", R.drawable.exit_dialog_image_guitar_play_google, null, null ,null ,null ,null, 248),
    WEDRUM("1com.gismafdsrt.realdrumsd2free", "WeDrum", R.drawable.exit_dialog_image_drums_google_free, null, null ,null ,null ,null, 248),
    TUNER("1com.gissdmart.guidffsdsdtar.tuner", "Tuner", R.drawable.exit_dialog_image_tuner_google_free, null, null ,null ,null ,null, 248),
    METRONOME("1com.gismsdfart.metfsdronomefree", "Metronome", R.drawable.exit_dialog_image_metronome_google_free, null, null ,null ,null ,null, 248),
    UKULELE("1com.gismdsfart.ukusdflelefree", "Ukulele", R.drawable.exit_dialog_image_ukulele_google_free, null, null ,null ,null ,null, 248),
    PIANO("1com.gisdfsmart.realpisdfanofree", "PianoOld", R.drawable.exit_dialog_image_piano_google_free, null, null ,null ,null ,null, 248),
    PIANO_CRUSH("1com.gismafsdrt.piano.games.musfsdic.keyboard", "PianoCrush", R.drawable.exit_dialog_image_piano_crush_google_free, null, null ,null ,null ,null, 248),
    XYLOPHONE("1com.gidsmart.xylophofdsnefree", "Xylophone", R.drawable.exit_dialog_image_xylophone_google_free, null, null ,null ,null ,null, 248),
    BEATMAKER_GO("1com.gismsdfart.dsdfrum.pasdfds.machfdsine", "BMG", R.drawable.exit_dialog_image_beatmaker_google_free, null, null ,null ,null ,null, 248),
    BEATMAKER_STAR("1com.gismasdfrt.sdfdrum.psdfads.msdfsdachine", "BMS", R.drawable.exit_dialog_image_beatmaker_google_free, null, null ,null ,null ,null, 248),
    /**
     * KARAOKE is the only constant whose icon resource is 0.
     */
    KARAOKE("1com.gissdfsdmart.kasdfraoke","Karaoke", 0, null, null ,null ,null ,null, 248),;

    // Fields

    private final String packageName;
    /**
     * Not final, because showExitDialog replaces it with the promo's app name when the promo
     * supplies one.
     */
    private String displayName;
    private final int iconRes;
    /**
     * These four fields and description are mutable and are copied from the promo config. The text
     * getters feed the dialog's button labels, where null means the built-in string resource is
     * used.
     */
    private String headerUrl;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    private String description;

    /**
     * pkgName must be non-null, since the Kotlin intrinsic throws for null. Every other argument
     * may be null.
     */
    ExitApp(String pkgName, String displayName, int iconRes, String headerUrl, String positiveText, String negativeText, String neutralText, String description) {
        Intrinsics.checkParameterIsNotNull(pkgName, "pkgName");
        this.packageName = pkgName;
        this.displayName = displayName;
        this.iconRes = iconRes;
        this.headerUrl = headerUrl;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
        this.description = description;
    }

    /**
     * The package id is the only field findAppByPackage compares, and it compares ignoring case.
     */
    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Changes the shared constant, so every later lookup of this app sees the new name. That
     * includes the referrer text that StoreType.buildStoreUrl builds from the current app.
     */
    public final void setDisplayName(String value) {
        this.displayName = value;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final void setHeaderUrl(String value) {
        this.headerUrl = value;
    }

    public final void setPositiveText(String value) {
        this.positiveText = value;
    }

    public final String getPositiveText() {
        return this.positiveText;
    }

    public final void setNegativeText(String value) {
        this.negativeText = value;
    }

    public final String getNegativeText() {
        return this.negativeText;
    }

    public final void setNeutralText(String value) {
        this.neutralText = value;
    }

    public final String getNeutralText() {
        return this.neutralText;
    }

    // Default-arguments constructor: the optional texts always start out as null.
    ExitApp(String pkgName, String displayName, int iconRes, String headerUrl, String positiveText, String negativeText, String neutralText, String description, int defaultsMask) {
        this(pkgName, displayName, iconRes, null, null, null, null, null);
    }

}
