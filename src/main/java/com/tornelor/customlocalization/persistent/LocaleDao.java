/*
 * Declares storage operations for locale records: bulk upsert and delete, plus lookups by url.
 */
package com.tornelor.customlocalization.persistent;

public interface LocaleDao {
    void upsertLocales(LocaleItem... localeItems);

    void deleteLocales(LocaleItem... localeItems);

    String getLocaleByUrl(String url);

    LocaleItem getLocaleItem(String url, String locale);
}
