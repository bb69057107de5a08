/*
 * Immutable result of a billing call; isSuccess compares the code with 0.
 */
package com.tornelor.inapplibrary.google.billing;

/**
 * Outcome of a billing operation: a response code (0 is success, -1005 a cancelled purchase) and
 * a message.
 */
public final class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The code is appended to the text: response -1005 with "User canceled." gives "User
        // canceled. (response: -1005)".
        this.message = message + " (response: " + response + ")";
    }

    public final boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public final String getMessage() {
        return message;
    }

    public final int getResponse() {
        return response;
    }
}
