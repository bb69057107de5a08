/*
 * Contract for navigating with a ResultListener, plus a clear call.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.ui.screen.complete.ResultListener;

public interface NavigationView {
    void navigateTo(ResultListener resultListener);
    void clear();
}
