/*
 * Single-instance `AdUnitProvider` whose `getAdUnitId` always returns null, so callers must handle
 * a null id. The private constructor keeps `INSTANCE` the only instance.
 */
package com.tornelor.label;

import com.tornelor.ads.rewarded.AdUnitProvider;

public final class NullLabelProvider implements AdUnitProvider {

    private static final String label = null;
    public static final NullLabelProvider INSTANCE = new NullLabelProvider();

    private NullLabelProvider() {}

    @Override
    public final String getAdUnitId() {
        return label;
    }

}
