/*
 * Only keeps a reference to the BaseActivity it is given and defines no behaviour.
 */
package com.tornelor.piano;

public final class BaseActivityCallback {
    private final BaseActivity activity;

    public BaseActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }
}
