/*
 * Supplies one shared AdUnitProvider whose ad unit id is always the empty string. The private
 * constructor leaves the static INSTANCE as the only instance.
 */
package com.tornelor.text;

import com.tornelor.ads.rewarded.AdUnitProvider;

public final class EmptyTextProvider implements AdUnitProvider {
    public static final EmptyTextProvider INSTANCE;
    private static final String placeholder = null;

    private EmptyTextProvider() {
    }

    @Override
    public final String getAdUnitId() {
        return "";
    }

    static {
        EmptyTextProvider provider = new EmptyTextProvider();
        INSTANCE = provider;
    }
}
