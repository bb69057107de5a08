/*
 * Turns onboarding UI callbacks into BoardingEvent and BoardingShowEvent logs, remembering which
 * page is shown (pageIndex, 0 to 2) and which page the user came from (currentPage, starting at
 * LAUNCH). trackPage logs a page's start event; trackAction, trackIntimidation, trackOpen and
 * trackClose log its end event. trackOpen and trackClose then move currentPage to the page just
 * left, so the next page's events report it as their source. Indexes outside 0 to 2 make the page
 * lookups throw IndexOutOfBoundsException.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.AnalyticsEventsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class BoardingTracker {
    private final SettingsStore preferences;
    private final Analyst analyst;
    /**
     * Source reported on every BoardingEvent; only trackActionInternal advances it.
     */
    private BoardingEvent.BoardingSource currentPage;
    /**
     * Defaults to 0, so end events sent before any trackPage call are attributed to the first
     * page.
     */
    private int pageIndex;

    public final void trackLaunch() {
        BoardingShowEvent.BoardingLaunchType launchType;
        // The count is whatever getHighScore holds; 0 and negative values also fall to
        // SUBSEQUENT_LAUNCHES.
        int count = this.preferences.getHighScore();
        switch (count) {
            case 1:
                launchType = BoardingShowEvent.BoardingLaunchType.FIRST_LAUNCH;
                break;
            case 2:
                launchType = BoardingShowEvent.BoardingLaunchType.SECOND_LAUNCH;
                break;
            default:
                launchType = BoardingShowEvent.BoardingLaunchType.SUBSEQUENT_LAUNCHES;
                break;
        }
        AnalyticsEventsKt.logAnalyticsEvent(this.analyst, new BoardingShowEvent(launchType, count));
    }

    public final void trackOpen(OpenAction openAction) {
        Intrinsics.checkParameterIsNotNull(openAction, "openAction");
        trackActionInternal(openAction, true);
    }

    public final void trackClose(OpenAction openAction) {
        Intrinsics.checkParameterIsNotNull(openAction, "openAction");
        trackActionInternal(openAction, false);
    }

    public final void trackPage(int index) {
        // Stored before the lookup below, so an out-of-range index stays in place and makes later
        // calls throw as well.
        pageIndex = index;
        // Mask 8 only clears the already-null intimidation flag; the name is the page's start
        // type, so index 1 gives "boarding_2".
        AnalyticsEventsKt.logAnalyticsEvent(this.analyst, new BoardingEvent(
                pageTypeOf(this.pageIndex, true), this.currentPage, null, null, 8));
    }

    public final void trackAction(BoardingEvent.BoardingAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        sendPageEvent(this.pageIndex, this.currentPage, action);
    }

    public final void trackIntimidation(boolean intimidationPopup) {
        // End event carrying only the intimidation flag; mask 4 clears the already-null action.
        AnalyticsEventsKt.logAnalyticsEvent(this.analyst, new BoardingEvent(
                pageTypeOf(this.pageIndex, false), this.currentPage, null, intimidationPopup, 4));
    }

    /**
     * Order matters: the end event goes out with the old source before currentPage moves. Trace:
     * after trackPage(0), trackOpen(SLIDE) logs boarding_1_end with source launch and action
     * to_next_slide, then sets currentPage to BOARDING_1, so trackPage(1) logs boarding_2 with
     * source boarding_1.
     */
    private void trackActionInternal(OpenAction openAction, boolean isStart) {
        sendPageEvent(this.pageIndex, this.currentPage, actionOf(openAction, isStart));
        this.currentPage = pageOf(this.pageIndex);
    }

    private void sendPageEvent(int index, BoardingEvent.BoardingSource page, BoardingEvent.BoardingAction action) {
        AnalyticsEventsKt.logAnalyticsEvent(this.analyst, new BoardingEvent(
                pageTypeOf(index, false), page, action, null, 8));
    }

    public enum OpenAction {
        BUTTON_CLICK,
        SLIDE
    }

    public BoardingTracker(SettingsStore preferences, Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.preferences = preferences;
        this.analyst = analyst;
        this.currentPage = BoardingEvent.BoardingSource.LAUNCH;
    }

    private static BoardingEvent.BoardingSource pageOf(int index) {
        switch (index) {
            case 0:
                return BoardingEvent.BoardingSource.BOARDING_1;
            case 1:
                return BoardingEvent.BoardingSource.BOARDING_2;
            case 2:
                return BoardingEvent.BoardingSource.BOARDING_3;
            default:
                throw new IndexOutOfBoundsException("Page index \"" + index + "\" is out of bounds");
        }
    }

    private static BoardingEvent.BoardingEventType pageTypeOf(int index, boolean start) {
        switch (index) {
            case 0:
                return start ? BoardingEvent.BoardingEventType.BOARDING_1 : BoardingEvent.BoardingEventType.BOARDING_1_END;
            case 1:
                return start ? BoardingEvent.BoardingEventType.BOARDING_2 : BoardingEvent.BoardingEventType.BOARDING_2_END;
            case 2:
                return start ? BoardingEvent.BoardingEventType.BOARDING_3 : BoardingEvent.BoardingEventType.BOARDING_3_END;
            default:
                throw new IndexOutOfBoundsException("Page index \"" + index + "\" is out of bounds");
        }
    }

    /**
     * trackOpen maps to forward actions (TO_NEXT_SLIDE, BUTTON_TAP) and trackClose to backward
     * ones (TO_PREVIOUS_SLIDE, BACK_BUTTON).
     */
    private static BoardingEvent.BoardingAction actionOf(OpenAction osAction, boolean start) {
        switch (osAction) {
            case SLIDE:
                return start ? BoardingEvent.BoardingAction.TO_NEXT_SLIDE : BoardingEvent.BoardingAction.TO_PREVIOUS_SLIDE;
            case BUTTON_CLICK:
                return start ? BoardingEvent.BoardingAction.BUTTON_TAP : BoardingEvent.BoardingAction.BACK_BUTTON;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
