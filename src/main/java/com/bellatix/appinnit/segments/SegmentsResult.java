/*
 * Holds the matched segment names as a StringListProvider and returns the same list reference it
 * was given.
 */
package com.bellatix.appinnit.segments;

import com.bellatix.appinnit.common.contract.StringListProvider;

import java.util.List;

public final class SegmentsResult implements StringListProvider {
    List<String> segments;

    public SegmentsResult(List<String> segments) {
        this.segments = segments;
    }

    @Override
    public final List<String> getList() {
        return segments;
    }
}
