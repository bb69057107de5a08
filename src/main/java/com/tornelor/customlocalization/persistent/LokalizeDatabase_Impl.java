/*
 * Concrete Room database that creates and checks the schema of the locale and translation tables
 * and hands out their storage objects. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates the tables, forwards create and open events to registered callbacks, and compares the
 * live schema with the expected one after a migration. The invalidation tracker watches both
 * tables, and clearAllTables empties them in one transaction. Each storage accessor lazily creates
 * a single instance per database, using double-checked locking on volatile fields.
 */
package com.tornelor.customlocalization.persistent;

import android.arch.persistence.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class LokalizeDatabase_Impl extends LokalizeDatabase {
    /**
     * Volatile, so an instance published under the lock is fully visible to threads that read the
     * field without taking the lock.
     */
    private volatile TranslationDao translationDao;
    private volatile LocaleDao localeDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration config) {
        // Schema version 1; the statements in this delegate define what that version looks like.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // locale is both the primary key and uniquely indexed, so the table holds one row
                // per locale; the locale upsert relies on this to replace rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `lokalez` (`locale` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`locale`))");
                _db.execSQL("CREATE UNIQUE INDEX `locale_index` ON `lokalez` (`locale`)");
                // A non-unique index on url supports lookups by url, and several locales may share
                // one url.
                _db.execSQL("CREATE  INDEX `url_index` ON `lokalez` (`url`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `translationz` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE UNIQUE INDEX `key_index` ON `translationz` (`key`)");
                // Bookkeeping table holding a single row with id 42. The string written here is
                // the same as the first hash passed to RoomOpenHelper below, which checks the
                // stored value when opening, so the two must stay identical.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2091c18bf176aa30d6c1a14330aadc5a\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Drops only the two data tables and leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `lokalez`");
                _db.execSQL("DROP TABLE IF EXISTS `translationz`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The callback list is optional, and null means none were registered.
                if (LokalizeDatabase_Impl.this.mCallbacks != null) {
                    int _size = LokalizeDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((android.arch.persistence.room.RoomDatabase.Callback) LokalizeDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Stores the opened database and starts invalidation tracking before notifying
                // callbacks, so callbacks see an instance that is already usable.
                LokalizeDatabase_Impl.this.mDatabase = _db;
                LokalizeDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LokalizeDatabase_Impl.this.mCallbacks != null) {
                    int _size = LokalizeDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((android.arch.persistence.room.RoomDatabase.Callback) LokalizeDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Expected lokalez columns, given as name, type, not-null flag and primary-key
                // position; 1 puts locale first in the key, and 0 means url is not part of it.
                HashMap columnsLokalez = new HashMap(2);
                columnsLokalez.put("locale", new android.arch.persistence.room.util.TableInfo.Column("locale", "TEXT", true, 1));
                columnsLokalez.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", true, 0));
                HashSet foreignKeysLokalez = new HashSet(0);
                HashSet indicesLokalez = new HashSet(2);
                // Each index is given by its name, a unique flag and its columns; these must match
                // the CREATE INDEX statements above.
                indicesLokalez.add(new android.arch.persistence.room.util.TableInfo.Index("locale_index", true, Arrays.asList("locale")));
                indicesLokalez.add(new android.arch.persistence.room.util.TableInfo.Index("url_index", false, Arrays.asList("url")));
                android.arch.persistence.room.util.TableInfo infoLokalez = new android.arch.persistence.room.util.TableInfo("lokalez", columnsLokalez, foreignKeysLokalez, indicesLokalez);
                android.arch.persistence.room.util.TableInfo existingLokalez = android.arch.persistence.room.util.TableInfo.read(_db, "lokalez");
                // Any difference in columns, keys or indices from the table read off disk aborts
                // with both descriptions in the message. translationz is checked only after
                // lokalez passes.
                if (!infoLokalez.equals(existingLokalez)) {
                    throw new IllegalStateException("Migration didn't properly handle lokalez(com.tornelor.customlocalization.persistent.LocaleItem).\n Expected:\n" + infoLokalez + "\n Found:\n" + existingLokalez);
                } else {
                    HashMap columnsTranslationz = new HashMap(2);
                    columnsTranslationz.put("key", new android.arch.persistence.room.util.TableInfo.Column("key", "TEXT", true, 1));
                    columnsTranslationz.put("value", new android.arch.persistence.room.util.TableInfo.Column("value", "TEXT", true, 0));
                    HashSet foreignKeysTranslationz = new HashSet(0);
                    HashSet indicesTranslationz = new HashSet(1);
                    indicesTranslationz.add(new android.arch.persistence.room.util.TableInfo.Index("key_index", true, Arrays.asList("key")));
                    android.arch.persistence.room.util.TableInfo infoTranslationz = new android.arch.persistence.room.util.TableInfo("translationz", columnsTranslationz, foreignKeysTranslationz, indicesTranslationz);
                    android.arch.persistence.room.util.TableInfo existingTranslationz = android.arch.persistence.room.util.TableInfo.read(_db, "translationz");
                    if (!infoTranslationz.equals(existingTranslationz)) {
                        throw new IllegalStateException("Migration didn't properly handle translationz(com.tornelor.customlocalization.persistent.TranslationItem).\n Expected:\n" + infoTranslationz + "\n Found:\n" + existingTranslationz);
                    }
                }
            }
        }, "2091c18bf176aa30d6c1a14330aadc5a", "76e227ac5ebb11a9d944096051e31230");
        // The helper is built from the configured context and name with the RoomOpenHelper as its
        // callback, so the delegate runs on create, open and migration.
        android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration configuration = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Observers registered through the tracker are told when either of these tables changes.
        return new android.arch.persistence.room.InvalidationTracker(this, "lokalez", "translationz");
    }

    @Override
    public void clearAllTables() {
        // Room's main-thread check runs before any write is attempted.
        super.assertNotMainThread();
        android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure never leaves only one table
            // cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `lokalez`");
            _db.execSQL("DELETE FROM `translationz`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public TranslationDao getTranslationDao() {
        // Fast path with no locking once the instance exists; the second null check inside the
        // lock stops two racing threads from each creating one.
        if (this.translationDao != null) {
            return this.translationDao;
        } else {
            synchronized (this) {
                if (this.translationDao == null) {
                    this.translationDao = new TranslationDaoImpl(this);
                }

                return this.translationDao;
            }
        }
    }

    @Override
    public LocaleDao getLocaleDao() {
        // Same double-checked pattern as the translation accessor, but guarding a separate field.
        if (this.localeDao != null) {
            return this.localeDao;
        } else {
            synchronized (this) {
                if (this.localeDao == null) {
                    this.localeDao = new LocaleDaoImpl(this);
                }

                return this.localeDao;
            }
        }
    }
}
