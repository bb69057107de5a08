/*
 * Immutable value pairing a locale with its url, both checked for null at construction. Two items
 * are equal when both fields are equal, and hashCode is the locale hash times 31 plus the url
 * hash, so equal items always hash alike.
 */
package com.tornelor.customlocalization.persistent;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleItem {
    private final String locale;
    private final String url;

    public final String getLocale() {
        return this.locale;
    }

    public final String getUrl() {
        return this.url;
    }

    public LocaleItem(String locale, String url) {
        super();
        // Throws when either argument is null, in line with the NOT NULL columns the item is
        // written to and read from.
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.locale = locale;
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocaleItem) {
                LocaleItem other = (LocaleItem) o;
                if (Intrinsics.areEqual((Object) locale, (Object) other.locale) && Intrinsics.areEqual((Object) url, (Object) other.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String locale = this.locale;
        // Example: locale "a" (hash 97) with url "b" (hash 98) gives 97 * 31 + 98 = 3105.
        int result = (locale != null ? locale.hashCode() : 0) * 31;
        String url = this.url;
        return result + (url != null ? url.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "LocaleItem(locale=" + locale + ", url=" + url + ")";
    }
}
