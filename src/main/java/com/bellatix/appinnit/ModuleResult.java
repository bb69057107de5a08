/*
 * Carries one module's output through the pipe together with the config it was parsed from, or
 * carries the error that stopped the chain.
 */
package com.bellatix.appinnit;

/**
 * The output of one module, or the error that ended the chain, with the config it came from.
 */
public final class ModuleResult<T> {
    public final T value;
    public final ConfigResponse response;
    public final Throwable error;

    public ModuleResult(T value, ConfigResponse response) {
        this.value = value;
        this.response = response;
        this.error = null;
    }

    /**
     * An error result has neither a value nor a response, so code reading response must check
     * error first.
     */
    public ModuleResult(Throwable error) {
        this.value = null;
        this.response = null;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ModuleResult{value=" + value + ", error=" + error + '}';
    }
}
