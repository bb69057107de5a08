package com.tornelor.customlocalization.persistent;

import android.arch.b.b.h;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class LokalizeDatabase_Impl extends LokalizeDatabase {
    private volatile TranslationDao translationDao;
    private volatile LocaleDao localeDao;

    @Override
    protected android.arch.b.a.c b(android.arch.b.b.a_2 config) {
        // Schema version 1. The identity hash written into the master table must match the hash
        // passed to the helper below, or opening is refused.
        h _openCallback = new h(config, new h.a_2(1) {
            @Override
            public void b(android.arch.b.a.b_2 _db) {
                _db.c("CREATE TABLE IF NOT EXISTS `lokalez` (`locale` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`locale`))");
                // The unique index duplicates the primary key on locale, but it must stay, because
                // the validation below expects it.
                _db.c("CREATE UNIQUE INDEX `locale_index` ON `lokalez` (`locale`)");
                _db.c("CREATE  INDEX `url_index` ON `lokalez` (`url`)");
                _db.c("CREATE TABLE IF NOT EXISTS `translationz` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                _db.c("CREATE UNIQUE INDEX `key_index` ON `translationz` (`key`)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2091c18bf176aa30d6c1a14330aadc5a\")");
            }

            @Override
            public void a(android.arch.b.a.b_2 _db) {
                // Drops both tables, which loses every stored locale and translation.
                _db.c("DROP TABLE IF EXISTS `lokalez`");
                _db.c("DROP TABLE IF EXISTS `translationz`");
            }

            @Override
            protected void d(android.arch.b.a.b_2 _db) {
                if (LokalizeDatabase_Impl.this.c_3 != null) {
                    int _size = LokalizeDatabase_Impl.this.c_3.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        LokalizeDatabase_Impl.this.c_3.get(_i);
                    }
                }

            }

            @Override
            public void c(android.arch.b.a.b_2 _db) {
                LokalizeDatabase_Impl.this.a = _db;
                LokalizeDatabase_Impl.this.a(_db);
                if (LokalizeDatabase_Impl.this.c_3 != null) {
                    int _size = LokalizeDatabase_Impl.this.c_3.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        LokalizeDatabase_Impl.this.c_3.get(_i);
                    }
                }

            }

            @Override
            protected void e(android.arch.b.a.b_2 _db) {
                // Checks the open database against the expected columns, nullability, primary key
                // positions and indices. Any difference throws, so schema edits must be made here
                // and in the create statements together.
                HashMap columnsLokalez = new HashMap(2);
                columnsLokalez.put("locale", new android.arch.b.b.a.a_2.a_3("locale", "TEXT", true, 1));
                columnsLokalez.put("url", new android.arch.b.b.a.a_2.a_3("url", "TEXT", true, 0));
                HashSet foreignKeysLokalez = new HashSet(0);
                HashSet indicesLokalez = new HashSet(2);
                indicesLokalez.add(new android.arch.b.b.a.a_2.d("locale_index", true, Arrays.asList("locale")));
                indicesLokalez.add(new android.arch.b.b.a.a_2.d("url_index", false, Arrays.asList("url")));
                android.arch.b.b.a.a_2 infoLokalez = new android.arch.b.b.a.a_2("lokalez", columnsLokalez, foreignKeysLokalez, indicesLokalez);
                android.arch.b.b.a.a_2 existingLokalez = android.arch.b.b.a.a_2.a(_db, "lokalez");
                if (!infoLokalez.equals(existingLokalez)) {
                    throw new IllegalStateException("Migration didn't properly handle lokalez(com.tornelor.customlocalization.persistent.LocaleItem).\n Expected:\n" + infoLokalez + "\n Found:\n" + existingLokalez);
                } else {
                    HashMap columnsTranslationz = new HashMap(2);
                    columnsTranslationz.put("key", new android.arch.b.b.a.a_2.a_3("key", "TEXT", true, 1));
                    columnsTranslationz.put("value", new android.arch.b.b.a.a_2.a_3("value", "TEXT", true, 0));
                    HashSet foreignKeysTranslationz = new HashSet(0);
                    HashSet indicesTranslationz = new HashSet(1);
                    indicesTranslationz.add(new android.arch.b.b.a.a_2.d("key_index", true, Arrays.asList("key")));
                    android.arch.b.b.a.a_2 infoTranslationz = new android.arch.b.b.a.a_2("translationz", columnsTranslationz, foreignKeysTranslationz, indicesTranslationz);
                    android.arch.b.b.a.a_2 existingTranslationz = android.arch.b.b.a.a_2.a(_db, "translationz");
                    if (!infoTranslationz.equals(existingTranslationz)) {
                        throw new IllegalStateException("Migration didn't properly handle translationz(com.tornelor.customlocalization.persistent.TranslationItem).\n Expected:\n" + infoTranslationz + "\n Found:\n" + existingTranslationz);
                    }
                }
            }
        }, "2091c18bf176aa30d6c1a14330aadc5a", "76e227ac5ebb11a9d944096051e31230");
        android.arch.b.a.c.b_2 configuration = android.arch.b.a.c.b_2.a(config.b).a(config.c).a(_openCallback).a();
        return config.a.a(configuration);
    }

    @Override
    protected android.arch.b.b.d c() {
        return new android.arch.b.b.d(this, "lokalez", "translationz");
    }

    @Override
    public TranslationDao getTranslationDao() {
        // Double-checked creation relies on the volatile fields so every thread sees one DAO
        // instance.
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
