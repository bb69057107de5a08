/*
 * Pairs views and presenters as coroutine scopes; presenters get attach and session-start hooks.
 */
package com.tornelor.piano.ui;

import kotlinx.coroutines.CoroutineScope;

public interface MvpContract {

    interface MvpView extends CoroutineScope {}

    interface MvpPresenter<V extends MvpView> extends CoroutineScope {

        void attachView(V view);

        void onSessionStarted();
    }
}
