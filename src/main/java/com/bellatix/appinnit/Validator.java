package com.bellatix.appinnit;

/**
 * Checks a module's output; an INVALID result makes the pipe retry the module chain.
 */
public abstract class Validator {

    /**
     * @return {@link com.tornelor.ValidationResult#VALID} or {@link com.tornelor.ValidationResult#INVALID}
     */
    public abstract int validate(Object output, Object dependencies);
}
