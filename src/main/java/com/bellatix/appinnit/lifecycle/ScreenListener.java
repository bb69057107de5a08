/*
 * Turns activity start and stop callbacks into an Observable of app visibility. Each subscription
 * builds its own listener, whose observer counts started activities, registers with the
 * Application and reports changes through a callback into the subscriber. Unsubscribing runs a
 * ScreenListenerAction built with that listener.
 */
package com.bellatix.appinnit.lifecycle;

import android.app.Activity;
import android.app.Application;

import com.bellatix.appinnit.AppVisibility;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.core.LifecycleAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Foreground/background detector: the app is in the foreground while at least one of its
 * activities is started.
 */
public final class ScreenListener {

    final StartedActivitiesObserver observer;

    private ScreenListener(Application application, Logger logger) {
        observer = new StartedActivitiesObserver(application, logger);
    }

    /**
     * Emits FOREGROUND when the first activity starts and BACKGROUND when the last one stops;
     * unsubscribing stops the detector.
     */
    public static Observable<AppVisibility> listen(final Application application, final Logger logger) {
        return Observable.create(new Observable.OnSubscribe<AppVisibility>() {
            @Override
            public void call(final Subscriber<? super AppVisibility> subscriber) {
                // A new listener per subscriber, so each subscriber has its own count starting at
                // zero.
                ScreenListener listener = new ScreenListener(application, logger);
                // The callback is set before start(), so no start or stop can arrive before there
                // is a receiver.
                listener.observer.setCallback(new Callback() {
                    @Override
                    public void onChange(AppVisibility visibility) {
                        // Drops changes that arrive after the subscriber unsubscribed but before
                        // the observer is unregistered.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(visibility);
                        }
                    }
                });
                listener.observer.start();
                subscriber.add(Subscriptions.create(new ScreenListenerAction(listener)));
            }
        });
    }

    interface Callback {
        void onChange(AppVisibility visibility);
    }

    static final class StartedActivitiesObserver extends LifecycleAdapter {
        private final Application application;
        private final Logger logger;
        private Callback callback;
        /**
         * Counts only the activities started after registration; lifecycle callbacks arrive on the
         * main thread.
         */
        private int started;

        StartedActivitiesObserver(Application application, Logger logger) {
            this.application = application;
            this.logger = logger;
        }

        void start() {
            application.registerActivityLifecycleCallbacks(this);
        }

        void stop() {
            application.unregisterActivityLifecycleCallbacks(this);
        }

        void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the step from 0 to 1 emits FOREGROUND. When activity A opens B, Android starts
            // B before stopping A, so the count goes 1, 2, 1 and no BACKGROUND appears in between.
            if (started++ == 0) {
                notify(AppVisibility.FOREGROUND);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going below zero. An activity started before
            // registration stops with the count at 0, which stays 0 and emits nothing.
            if (started > 0 && --started == 0) {
                notify(AppVisibility.BACKGROUND);
            }
        }

        private void notify(AppVisibility visibility) {
            logger.debug("ScreenListener", "app visibility : " + visibility);
            if (callback != null) {
                callback.onChange(visibility);
            }
        }
    }
}
