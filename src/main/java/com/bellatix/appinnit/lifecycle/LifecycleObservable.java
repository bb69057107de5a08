/*
 * Exposes an Application's activity lifecycle as an RxJava Observable of ActivityEvent. Each
 * subscription runs call, which registers a fresh LifecycleCallbacks with the Application and ties
 * its removal to that subscriber's unsubscribe, so subscribers get independent registrations. Only
 * created, resumed, paused and destroyed are emitted. Started, stopped and save-state callbacks
 * produce nothing.
 */
package com.bellatix.appinnit.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class LifecycleObservable implements Observable.OnSubscribe<ActivityEvent> {

    /**
     * The Application that every subscription registers its callbacks with and later removes them
     * from.
     */
    Application application;
    LifecycleCallbacks callbacks;

    /**
     * Nothing is registered until someone subscribes. The shown code never calls onCompleted, so
     * subscribers keep receiving events until they unsubscribe.
     */
    public static Observable<ActivityEvent> observeActivities(Application application) {
        return Observable.create(new LifecycleObservable(application));
    }

    private LifecycleObservable(Application application) {
        this.application = application;
    }

    /**
     * Each subscription registers its own callbacks. The field keeps only the latest, and the
     * unsubscribe hook removes the callbacks of its own subscription.
     */
    @Override
    public final void call(final Subscriber<? super ActivityEvent> subscriber) {
        // The unsubscribe hook below captures this local copy; if it read the field instead, it
        // would unregister whichever callbacks were registered last.
        final LifecycleCallbacks callbacks = new LifecycleCallbacks(subscriber);
        this.callbacks = callbacks;
        application.registerActivityLifecycleCallbacks(callbacks);
        // MainThreadSubscription makes onUnsubscribe run on the main thread even when unsubscribe
        // is called from another thread.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        });
    }

    /**
     * Holds the subscriber that events go to. Its own onUnsubscribe() also unregisters this instance from the
     * Application.
     */
    final class LifecycleCallbacks extends MainThreadSubscription implements Application.ActivityLifecycleCallbacks {

        /**
         * Set only in the constructor; each emitting callback checks it for null before calling
         * onNext.
         */
        private Subscriber<? super ActivityEvent> subscriber;

        public LifecycleCallbacks(Subscriber<? super ActivityEvent> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (subscriber != null) {
                subscriber.onNext(new ActivityEvent(activity, ActivityEvent.Type.RESUMED));
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            if (subscriber != null) {
                subscriber.onNext(new ActivityEvent(activity, ActivityEvent.Type.CREATED));
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (subscriber != null) {
                subscriber.onNext(new ActivityEvent(activity, ActivityEvent.Type.DESTROYED));
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            if (subscriber != null) {
                subscriber.onNext(new ActivityEvent(activity, ActivityEvent.Type.PAUSED));
            }
        }

        @Override
        protected void onUnsubscribe() {
            application.unregisterActivityLifecycleCallbacks(LifecycleCallbacks.this);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }
}
