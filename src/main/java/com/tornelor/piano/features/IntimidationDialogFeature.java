/*
 * Contract reporting whether the intimidation dialog feature is turned on.
 */
package com.tornelor.piano.features;

public interface IntimidationDialogFeature {
    boolean isEnabled();
}
