/*
 * Orders app models so that apps not installed come before installed ones. Apps with the same
 * install state compare as equal, which leaves their order to the sort.
 */
package com.tornelor.moreapps.model;

import com.tornelor.moreapps.model.entity.AppModel;

import java.util.Comparator;

final class InstalledToEndComparator<T> implements Comparator<AppModel> {
    public static final InstalledToEndComparator object = new InstalledToEndComparator();

    private InstalledToEndComparator() {
    }

    @Override
    public final int compare(AppModel appModel, AppModel appModel2) {
        return appModel.isInstalled() == appModel2.isInstalled() ? 0 : appModel2.isInstalled() ? -1 : 1;
    }
}
