/*
 * Answers package questions through the platform PackageManager: this app's version code, and
 * whether a named package is installed.
 */
package com.bellatix.appinnit.promos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bellatix.appinnit.PackageResolver;

public final class PackageCheckerImpl implements PackageResolver {

    private Context context;

    public PackageCheckerImpl(Context context) {
        this.context = context;
    }

    @Override
    public final int getVersionCode() throws NameNotFoundException {
        int version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The platform lookup failure is rethrown as the NameNotFoundException this method
            // declares, so a failed lookup never returns the initial 0.
            throw new NameNotFoundException();
        }
        return version;
    }

    @Override
    public final boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }
}
