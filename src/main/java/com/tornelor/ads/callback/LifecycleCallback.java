/*
 * Start and stop hooks; EMPTY is one shared instance whose final methods ignore both calls, for
 * use where no hooks are wanted.
 */
package com.tornelor.ads.callback;

public interface LifecycleCallback {

    /**
     * Do nothing implementation of {@link LifecycleCallback}
     */
    LifecycleCallback EMPTY = new LifecycleCallback() {
        @Override
        public final void onStart() {
        }

        @Override
        public final void onStop() {
        }
    };

    void onStart();

    void onStop();
}
