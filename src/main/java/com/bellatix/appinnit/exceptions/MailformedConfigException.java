/*
 * Unchecked exception that only carries a caller-supplied message.
 */
package com.bellatix.appinnit.exceptions;

public class MailformedConfigException extends RuntimeException {
    public MailformedConfigException(String message) {
        super(message);
    }
}
