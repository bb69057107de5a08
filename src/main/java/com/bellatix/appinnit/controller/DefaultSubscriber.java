/*
 * Observer base that drops completion, leaving only onNext and onError.
 */
package com.bellatix.appinnit.controller;

import rx.Observer;

public abstract class DefaultSubscriber<T> implements Observer<T> {

    @Override
    public final void onCompleted() { // Completion is ignored
    }
}
