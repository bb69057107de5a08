package com.tornelor;

import rx.f_2;

/**
 * Supplies the readiness stream and the signal used to mark readiness.
 */
public interface GdxEvents {

  rx.e_2<Boolean> getReady();

  f_2<Void> getReadySignal();

}
