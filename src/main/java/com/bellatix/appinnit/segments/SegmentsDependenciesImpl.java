/*
 * Supplies segment inputs from AppDependencies. Platform, version, language, country and
 * launched-version history are read once in the constructor and then returned unchanged. The
 * per-group count is read from PrefsHelper on every call, and the device model comes from
 * Build.MODEL.
 */
package com.bellatix.appinnit.segments;

import android.content.Context;
import android.os.Build;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.versioncheck.model.Version;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.List;

public final class SegmentsDependenciesImpl implements SegmentsDependencies {

    private AppConfig.Platform platform;
    private String language;
    private String country;
    private Version version;
    private List<Version> previousVersions;
    private AppDependencies dependencies;

    public SegmentsDependenciesImpl(AppDependencies dependencies) {
        this.dependencies = dependencies;
        final Context context = this.dependencies.getContext();
        // The platform comes from getPreferences on AppDependencies, not from PrefsHelper like the
        // other values.
        this.platform = dependencies.getPreferences();
        this.version = PrefsHelper.getAppVersionInfo(context);
        this.language = PrefsHelper.getLanguage(context);
        this.country = PrefsHelper.getCountry(context);
        this.previousVersions = PrefsHelper.getLaunchedVersions(context);

        dependencies.getLogger().debug("SegmentsDependenciesImp", "created");
    }

    @Override
    public final AppConfig.Platform getPlatform() {
        return platform;
    }

    @Override
    public final Version getVersion() {
        return version;
    }

    @Override
    public final String getLanguage() {
        return language;
    }

    @Override
    public final String getCountry() {
        return country;
    }

    /**
     * This value is not cached: each call reads the stored number for groupName, so a value
     * written after construction is seen. ConditionParser passes null here for segments without a
     * group_name.
     */
    @Override
    public final int getCountForGroup(String groupName) {
        return PrefsHelper.getUserNumber(dependencies.getContext(), groupName);
    }

    @Override
    public final List<Version> getPreviousVersions() {
        return previousVersions;
    }

    @Override
    public final String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public final AppDependencies getAppDependencies() {
        return dependencies;
    }
}
