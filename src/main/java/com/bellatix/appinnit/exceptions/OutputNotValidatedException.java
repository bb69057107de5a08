/*
 * Carries the Validator class and an int code, which getCode exposes. It extends Throwable
 * directly, so catch (Exception) blocks do not catch it.
 */
package com.bellatix.appinnit.exceptions;

import com.bellatix.appinnit.Validator;

public final class OutputNotValidatedException extends Throwable {
    private final Class<? extends Validator> moduleClass;
    private final int code;

    public OutputNotValidatedException(Class<? extends Validator> moduleClass, int code) {
        super("Output of module not validated with validator : " + moduleClass.getName());
        this.moduleClass = moduleClass;
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
