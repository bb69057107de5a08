/*
 * Declares package lookups with its own checked NameNotFoundException, separate from Android's
 * PackageManager exception.
 */
package com.bellatix.appinnit;

/**
 * Answers questions about this app's package and the packages installed beside it.
 */
public interface PackageResolver {

    int getVersionCode() throws NameNotFoundException;

    boolean isPackageInstalled(String packageName);

    final class NameNotFoundException extends Exception {
    }
}
