/*
 * The inputs that segment conditions compare against: platform, language, country, current and
 * earlier versions, device model, and a stored count per group name.
 */
package com.bellatix.appinnit.segments;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.versioncheck.model.Version;

import java.util.List;

public interface SegmentsDependencies extends AppDependenciesHolder {
    AppConfig.Platform getPlatform();

    String getLanguage();

    String getCountry();

    Version getVersion();

    List<Version> getPreviousVersions();

    String getDeviceModel();

    int getCountForGroup(String groupName);
}
