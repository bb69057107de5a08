/*
 * Abstract storage contract for translation key/value items. Subclasses supply the query, insert
 * and delete operations, and replaceTranslations combines the last two.
 */
package com.tornelor.customlocalization.persistent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class TranslationDao {
    public abstract List<TranslationItem> getTranslations(String filter);

    public abstract TranslationItem getTranslation(String key);

    public abstract void insertTranslations(List<TranslationItem> translations);

    public abstract void deleteTranslations(List<TranslationItem> translations);

    public void replaceTranslations(List<TranslationItem> toInsert, List<TranslationItem> toDelete) {
        Intrinsics.checkParameterIsNotNull(toInsert, "toInsert");
        Intrinsics.checkParameterIsNotNull(toDelete, "toDelete");
        // Deletion runs before insertion, so an item that appears in both lists ends up stored
        // rather than removed.
        this.deleteTranslations(toDelete);
        this.insertTranslations(toInsert);
    }
}
