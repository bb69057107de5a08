/*
 * Relative layout that sees every touch bound for its children, reports the action code to an
 * optional listener, and can swallow touches entirely.
 */
package com.tornelor.piano.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * RelativeLayout that reports touch events of all its subviews and can block them
 */
public final class TouchHandleLayout extends RelativeLayout {

    /**
     * Listener to touched event
     */
    private Function1<? super Integer, Unit> touchListener;
    private boolean touchesDisabled;

    /**
     * Takes a Kotlin function rather than a View listener, so this is a separate overload and
     * View's own touch listener is left untouched.
     */
    public final void setOnTouchListener(Function1<? super Integer, Unit> listener) {
        touchListener = listener;
    }

    public final void setTouchesDisabled(boolean touchesDisabled) {
        this.touchesDisabled = touchesDisabled;
    }

    /**
     * attrs must be non-null, so this layout can only be created through inflation from XML.
     */
    public TouchHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Function1<? super Integer, Unit> touchListener = this.touchListener;
        if (touchListener != null) {
            touchListener.invoke(event.getAction());
        }
        // Returning true while disabled keeps every touch from reaching the children, but the
        // listener is still notified first.
        return touchesDisabled || super.onInterceptTouchEvent(event);
    }
}
