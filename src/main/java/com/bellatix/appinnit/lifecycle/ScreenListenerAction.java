package com.bellatix.appinnit.lifecycle;

/**
 * Stops the screen listener's observer and clears its callback.
 */

final class ScreenListenerAction implements rx.functions.Action0 {
    final ScreenListener screenListener;

    ScreenListenerAction(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    @Override
    public final void call() {
        // Stops the observer first, then detaches the callback, so no callback is attached to an
        // observer that is still running.
        screenListener.observer.stop();
        screenListener.observer.setCallback(null);
    }
}
