/*
 * Supplies the store links that ExitDialogHandler opens. The developer page serves the more-apps
 * button. Each app's details link is tagged with a referrer that names the app the user is
 * leaving.
 */
package com.tornelor.exitdialog;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public enum StoreType {
    GOOGLE_PLAY(
            "https://play.google.com/store/apps/dev?id=11111111111",
            "https://play.google.com/store/apps/details?id=%s&referrer=utm_source%s"
    );

    // Fields
    private final String developerUrl;
    private final String appUrlScheme;

    StoreType(String developerUrl, String appUrlScheme){
        Intrinsics.checkParameterIsNotNull(developerUrl, "developerUrl");
        Intrinsics.checkParameterIsNotNull(appUrlScheme, "appUrlScheme");
        this.developerUrl = developerUrl;
        this.appUrlScheme = appUrlScheme;
    }

    // Public

    public final String getDeveloperUrl(){
        return developerUrl;
    }

    /**
     * to must be non-null. from may be null, for example when the running app's package matches no
     * constant.
     */
    public final String buildStoreUrl(ExitApp from, ExitApp to){
        Intrinsics.checkParameterIsNotNull(to, "to");
        StringCompanionObject companion = StringCompanionObject.INSTANCE;

        // Builds the referrer already percent-encoded. For example, a from app named PianoOld
        // gives %3DPianoOld%26utm_medium%3DExit_dialog, which decodes to
        // =PianoOld&utm_medium=Exit_dialog. A null from or a null display name appends the text
        // null.
        StringBuilder campaign = new StringBuilder();
        campaign = campaign.append("%3D");
        campaign = campaign.append(from != null?from.getDisplayName():null).append("%26utm_medium%3DExit_dialog");
        // A fixed locale keeps the formatted link independent of the device's locale settings.
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
        Object[] args = new Object[] {to.getPackageName(), campaign.toString()};

        // appUrlScheme places the package name and then the campaign text into the store link.
        String url = String.format(locale, this.appUrlScheme, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(url, "java.lang.String.format(locale, format, *args)");
        return url;
    }
}
