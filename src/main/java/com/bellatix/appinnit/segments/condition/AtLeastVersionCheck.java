/*
 * Holds when the left version is the same as or newer than the right, by Version.compareTo.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.versioncheck.model.Version;

final class AtLeastVersionCheck extends VersionCheck {
    AtLeastVersionCheck(Version left, Version right) {
        super(left, right);
    }

    @Override
    public final boolean isAvailable() {
        return compareToRight() >= 0;
    }
}
