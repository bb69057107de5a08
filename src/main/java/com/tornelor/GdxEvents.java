/*
 * Exposes a readiness stream and an observer used to signal readiness.
 */
package com.tornelor;

import rx.Observer;

public interface GdxEvents {

  rx.Observable<Boolean> getReady();

  Observer<Void> getReadySignal();

}
