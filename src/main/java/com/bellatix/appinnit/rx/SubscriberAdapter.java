package com.bellatix.appinnit.rx;

import rx.Observer;

/* Forwards errors and items to the given actions; completion is ignored. */
public final class SubscriberAdapter {

  public static <T> Observer<T> toSubscriber(final rx.subjects.Subject<T, T> actions) {
    return new Observer<T>() {

      @Override
      public final void onCompleted() {
      }

      @Override
      public final void onError(Throwable e) {
        actions.onError(e);
      }

      @Override
      public final void onNext(T t) {
        actions.onNext(t);
      }
    };
  }
}
