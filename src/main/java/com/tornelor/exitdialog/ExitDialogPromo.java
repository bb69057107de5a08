/*
 * Holds the exit-dialog promotion config: texts for the dialog and its three buttons, a header
 * image URL, and a list of candidate apps, each given by name and package id. It implements Keyed
 * with the fixed key exit_dialog. ExitDialogHelper.showExitDialog reads these getters to pick a
 * promoted app and copy the texts onto it.
 */
package com.tornelor.exitdialog;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogPromo implements Keyed {
    public static final Companion Companion = new Companion((byte) 0);

    @Include
    @Alias("description")
    private String description;

    @Include
    @Alias("positive_text")
    private String positiveText;

    @Include
    @Alias("negative_text")
    private String negativeText;

    @Include
    @Alias("neutral_text")
    private String neutralText;

    @Include
    @Alias("header_url")
    private String headerUrl;

    @Alias(value = "apps")
    private ExitAppItem apps[];

    public final String getDescription() { return description; }
    public final String getPositiveText() { return positiveText; }
    public final String getNegativeText() { return negativeText; }
    public final String getNeutralText() { return neutralText; }
    public final String getHeaderUrl() { return headerUrl; }
    public final ExitAppItem[] getApps() { return apps; }

    @Override
    public final String getKey() { return "exit_dialog"; };

    public static final class ExitAppItem {
        @Alias("app_name")
        public String appName;
        @Alias("app_id")
        public String appId;

        /**
         * Both fields start null. A null appId never matches an ExitApp in findAppByPackage.
         */
        public ExitAppItem() {
            this(null, null);
        }

        private ExitAppItem(String appName, String appId) {
            this.appName = appName;
            this.appId = appId;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ExitAppItem)) {
                return false;
            }
            ExitAppItem item = (ExitAppItem) other;
            // Two items are equal when both names and both package ids are equal, with null equal
            // only to null.
            return Intrinsics.areEqual((Object) appName, (Object) item.appName) && Intrinsics.areEqual((Object) appId, (Object) item.appId);
        }

        @Override
        public final int hashCode() {
            // Computes 31 * hash(appName) + hash(appId), using 0 for a null field. For example,
            // appName null and appId "a" give 0 * 31 + 97 = 97.
            int result = appName != null ? appName.hashCode() : 0;
            return result * 31 + (appId != null ? appId.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "ExitAppItem(appName=" + appName + ", appId=" + appId + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
