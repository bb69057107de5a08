/*
 * Keeps the presenter and the Android resolver across configuration changes, so the fragment
 * builds them once and reuses them after its activity is recreated.
 */
package com.tornelor.moreapps.android;

import android.arch.lifecycle.ViewModel;

import com.tornelor.moreapps.MoreAppsContract;

public final class MoreAppsViewModel extends ViewModel {

    private MoreAppsContract.Presenter presenter;

    public final void setPresenter(final MoreAppsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public final MoreAppsContract.Presenter getPresenter() {
        return presenter;
    }

    private AndroidMoreAppsResolver resolver;

    public final void setResolver(final AndroidMoreAppsResolver resolver) {
        this.resolver = resolver;
    }

    public final AndroidMoreAppsResolver getResolver() {
        return resolver;
    }
}
