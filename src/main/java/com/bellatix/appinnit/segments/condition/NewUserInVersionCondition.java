package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;
import com.bellatix.appinnit.versioncheck.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches when no recorded version is lower than the configured version, so the user first ran
 * that version or a later one.
 */
final class NewUserInVersionCondition implements Available {

    private List<Version> installedVersions;
    private Version currentVersion;

    NewUserInVersionCondition(List<Version> installedVersions, Version currentVersion) {
        this.installedVersions = new ArrayList<>(installedVersions);
        this.currentVersion = currentVersion;
    }

    @Override
    public final boolean isAvailable() {
        // An empty version history or an empty configured version counts as a new user.
        if (installedVersions.isEmpty() || currentVersion.isEmpty()) {
            return true;
        }
        for (final Version previousVersion : installedVersions) {
            // Only a result of exactly -1 counts as lower, so any other negative return value from
            // compareTo would not exclude the user.
            if (previousVersion.compareTo(currentVersion) == -1) {
                return false;
            }
        }
        return true;
    }
}
