package com.tornelor.piano.ui.screen.learn;

import com.tornelor.piano.feedback.KeyRow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Adapts a Kotlin (Float) -> Unit function to the FloatListener interface required by KeyRow.
final class FloatListenerAdapter implements KeyRow.FloatListener {

    /**
     * Invoked once per value change; the Unit result is ignored.
     */
    private final Function1<? super Float, Unit> listener;

    FloatListenerAdapter(Function1<? super Float, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChanged(float value) {
        listener.invoke(value);
    }

}
