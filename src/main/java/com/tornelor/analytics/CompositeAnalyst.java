/*
 * Forwards each `Analyst` call to its children in order, and a `LoggingAnalyst` is always appended
 * as the last child. A null event or params throws before any child is called. If a child throws,
 * the children after it are not reached for that call.
 */
package com.tornelor.analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeAnalyst implements Analyst {
    private final List<Analyst> children;

    public CompositeAnalyst(List<? extends Analyst> children) {
        Intrinsics.checkParameterIsNotNull(children, "children");
        // Copying keeps later changes to the caller's list out of `children`. An empty input list
        // leaves only the logger.
        ArrayList list = new ArrayList((Collection) children);
        list.add(new LoggingAnalyst());
        this.children = (List) list;
    }

    public final void trackEvent(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Analyst next = (Analyst) iterator.next();
            next.trackEvent(event);
        }

    }

    /**
     * Every child receives the same flag unchanged.
     */
    public final void trackEventWithFlag(String event, boolean flag) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Analyst next = (Analyst) iterator.next();
            next.trackEventWithFlag(event, flag);
        }

    }

    public final void trackEventWithParams(String event, Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The same params map is handed to every child in turn.
        Intrinsics.checkParameterIsNotNull(params, "params");
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Analyst next = (Analyst) iterator.next();
            next.trackEventWithParams(event, params);
        }

    }

    public final void trackScreen(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Analyst next = (Analyst) iterator.next();
            next.trackScreen(event);
        }

    }

    /**
     * This also reaches the appended `LoggingAnalyst`, whose console output is off until it
     * receives true.
     */
    public final void setDebugEnabled(boolean trackDebugEvents) {
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Analyst next = (Analyst) iterator.next();
            next.setDebugEnabled(trackDebugEvents);
        }

    }

}
