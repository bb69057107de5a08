/*
 * Receives view, click and install events, each either general or for one package.
 */
package com.tornelor.moreapps.tracking;

public interface Tracker {
    void logView();
    void logViewOf(String packageName);
    void logClick();
    void logClickOf(String packageName);
    void logInstall();
    void logInstallOf(String packageName);
}
