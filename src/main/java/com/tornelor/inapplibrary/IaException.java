/*
 * Unchecked base exception for the library; the message constructor rejects a null message.
 */
package com.tornelor.inapplibrary;

import kotlin.jvm.internal.Intrinsics;

public class IaException extends RuntimeException {
    public IaException() {
    }

    public IaException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
