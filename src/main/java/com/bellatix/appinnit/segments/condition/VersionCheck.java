/*
 * Compares a left version against a right one with Version.compareTo; this base class holds only
 * when both compare equal, and subclasses override isAvailable with other tests.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;
import com.bellatix.appinnit.versioncheck.model.Version;

class VersionCheck implements Available {

    private Version left;
    private Version right;

    VersionCheck(Version left, Version right) {
        this.left = left;
        this.right = right;
    }

    final int compareToRight() {
        return this.left.compareTo(this.right);
    }

    @Override
    public boolean isAvailable() {
        return compareToRight() == 0;
    }
}
