/*
 * Passes when the current language equals any configured entry, ignoring case; for example, "EN"
 * matches ["de", "en"]. The list is copied, so later changes to the caller's list don't affect it,
 * and an empty list never passes.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the current language against the expected ones, ignoring case
 */

final class LanguageCondition implements Available {

    private String language;
    private List<String> languages;

    LanguageCondition(String language, List<String> question) {
        this.language = language;
        this.languages = new ArrayList<>(question);
    }

    @Override
    public final boolean isAvailable() {
        for (final String languageIdentifier : languages) {
            if (languageIdentifier.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }
}
