/*
 * Pairs an activity, held through a WeakReference so that an event never keeps it alive, with an
 * int type from Type. Types 0 to 3 mirror Android lifecycle callbacks; types 4 to 7 are the
 * derived events AppConfig adds after them.
 */
package com.bellatix.appinnit.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A change in an activity's life or in the app's state, with the activity held weakly.
 */
public final class ActivityEvent {
    public final WeakReference<Activity> activity;
    public final int type;

    public ActivityEvent(Activity activity, int type) {
        // get() returns null once the activity is collected, so readers must handle a missing
        // activity.
        this.activity = new WeakReference<>(activity);
        this.type = type;
    }

    public static final class Type {
        public static final int CREATED = 0;
        public static final int RESUMED = 1;
        public static final int PAUSED = 2;
        public static final int DESTROYED = 3;
        /** The activity is on screen (after RESUMED). */
        public static final int VISIBLE = 4;
        /** The activity left the screen (after PAUSED). */
        public static final int HIDDEN = 5;
        /** An activity was created: its subscriptions start. */
        public static final int SUBSCRIBE = 6;
        /** An activity was destroyed: its subscriptions end. */
        public static final int RELEASE = 7;

        /**
         * Private, so Type only serves as a holder of constants.
         */
        private Type() {
        }
    }
}
