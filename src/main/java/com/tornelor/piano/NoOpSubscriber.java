/*
 * Shared singleton whose onSuccess accepts any value and does nothing.
 */
package com.tornelor.piano;

final class NoOpSubscriber {
    public static final NoOpSubscriber INSTANCE = new NoOpSubscriber();

    public final void onSuccess(Object value) {
    }
}
