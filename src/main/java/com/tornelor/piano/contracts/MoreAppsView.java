/*
 * Extends MoreAppsResolver with an enabled check and a call that opens another app by package.
 */
package com.tornelor.piano.contracts;

import com.tornelor.moreapps.MoreAppsResolver;

public interface MoreAppsView extends MoreAppsResolver {
    boolean isMoreAppsEnabled();

    void openApp(String pckg);
}
