/*
 * Turns each screen change into counter events sent to an ImpressionListener. These are a generic
 * transition event, a per-screen event for main, settings and more-apps, and a push or pop event.
 * The generic and push/pop events are sent only when neither end is the preloader or more-apps
 * route and the destination is not premium.
 */
package com.tornelor.piano.navigation;

import com.bellatix.appinnit.ImpressionListener;
import com.bellatix.appinnit.PromoEnums.ScreenEvent;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenTransitionTracker {
    private final ImpressionListener listener;

    public ScreenTransitionTracker(ImpressionListener eventListener) {
        Intrinsics.checkParameterIsNotNull(eventListener, "eventListener");
        this.listener = eventListener;
    }

    public final void onTransition(ScreenRoute from,
                                   ScreenRoute to,
                                   ScreenNavigator.TransitionType transitionType) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        Intrinsics.checkParameterIsNotNull(transitionType, "transitionType");
        // For example, SETTINGS to MAIN by PUSH sends three events (transition, main screen,
        // push), while PRELOADER to MAIN by PUSH sends only the main screen event.
        if (isTrackedSource(from) && isTrackedDestination(to)) {
            listener.onEvent(ScreenEvent.OnScreenTransition.toCounterKey());
        }

        // Per-screen events ignore the source, so MAIN to MORE_APPS still sends the more-apps
        // event.
        switch(to) {
            case MAIN:
                this.listener.onEvent(ScreenEvent.OnMainScreen.toCounterKey());
                break;
            case SETTINGS:
                this.listener.onEvent(ScreenEvent.OnSettingsScreen.toCounterKey());
                break;
            case MORE_APPS:
                this.listener.onEvent(ScreenEvent.OnMoreScreen.toCounterKey());
        }

        // Transition types other than PUSH and POP send nothing here.
        switch(transitionType) {
            case PUSH:
                if (isTrackedSource(from) && isTrackedDestination(to)) {
                    this.listener.onEvent(ScreenEvent.OnPushScreen.toCounterKey());
                }
                break;
            case POP:
                if (isTrackedSource(from) && isTrackedDestination(to)) {
                    this.listener.onEvent(ScreenEvent.OnPopScreen.toCounterKey());
                }
        }

    }

    private static boolean isTrackedSource(ScreenRoute route) {
        return ScreenRoute.PRELOADER != route && ScreenRoute.MORE_APPS != route;
    }

    private static boolean isTrackedDestination(ScreenRoute route) {
        return ScreenRoute.PRELOADER != route && ScreenRoute.MORE_APPS != route && ScreenRoute.PREMIUM != route;
    }
}
