/*
 * Room database that exposes one accessor each for translation and locale storage.
 */
package com.tornelor.customlocalization.persistent;

public abstract class LokalizeDatabase extends android.arch.persistence.room.RoomDatabase {
    public abstract TranslationDao getTranslationDao();

    public abstract LocaleDao getLocaleDao();
}
