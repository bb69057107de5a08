/*
 * Lists ad lifecycle events, each carrying a lowercase snake_case label string that is fixed when
 * the constant is built.
 */
package com.tornelor.adstate;

public enum AdStatus {
    LOADED("loaded"),
    SHOWED("showed"),
    OPENED("opened"),
    CLOSED("closed"),
    CLICKED("clicked"),
    FAILED_TO_SHOW("failed_to_show"),
    FAILED_TO_LOAD("failed_to_load");


    public final String label;

    AdStatus(String label) {
        this.label = label;
    }
}
