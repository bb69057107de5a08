/*
 * Contract for turning keys, resource names or key prefixes into localized display text.
 */
package com.tornelor.customlocalization.localizer;

public interface Localizer {

    String localizeKey(String key);

    String localizeText(String text);

    String localizeMatches(String substring, String additionalSymbols);

}
