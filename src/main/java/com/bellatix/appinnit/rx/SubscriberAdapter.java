package com.bellatix.appinnit.rx;

import rx.f_2;

/* Forwards errors and items to the given actions; completion is ignored. */
public final class SubscriberAdapter {

  public static <T> f_2<T> toSubscriber(final rx.h.c<T, T> actions) {
    return new f_2<T>() {

      @Override
      public final void W_() {
      }

      @Override
      public final void a(Throwable e) {
        actions.a(e);
      }

      @Override
      public final void a(T t) {
        actions.a(t);
      }
    };
  }
}
