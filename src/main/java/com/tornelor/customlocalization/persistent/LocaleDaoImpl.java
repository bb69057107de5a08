/*
 * Implements the locale storage operations against the lokalez table of a Room database. Writes go
 * through statement adapters built in the constructor, and each batch runs inside one transaction,
 * so a failure part-way rolls back the whole batch. Reads acquire a pooled RoomSQLiteQuery, bind
 * their arguments, read at most one row through a Cursor, and release both in a finally block.
 * Columns are bound by position, so the placeholder order in each SQL string and the bind calls
 * must change together.
 */
package com.tornelor.customlocalization.persistent;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public final class LocaleDaoImpl implements LocaleDao {
    private final android.arch.persistence.room.RoomDatabase database;
    private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;

    @Override
    public void upsertLocales(LocaleItem... localeItems) {
        this.database.beginTransaction();

        try {
            // The statement is INSERT OR REPLACE keyed on the locale primary key, so inserting an
            // existing locale overwrites its url. Example: inserting ("en","a") and then
            // ("en","b") leaves one row whose url is "b".
            this.insertionAdapter.insert(localeItems);
            // Without this mark, endTransaction rolls back, so an exception from any item undoes
            // every item of the batch.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteLocales(LocaleItem... localeItems) {
        this.database.beginTransaction();

        try {
            // Deletes one row per item, matched by locale alone; because locale is the table's
            // primary key, the item's url plays no part in the match.
            this.deletionAdapter.handleMultiple(localeItems);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public String getLocaleByUrl(String url) {
        // The pooled query takes one bind argument and must be released after use, which the
        // finally block does. LIMIT 1 makes the first matching row the answer when several locales
        // share the same url.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT locale FROM lokalez WHERE url = ? LIMIT 1", 1);
        // A null is bound as SQL NULL, and "url = NULL" matches no row, so the method then returns
        // null.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }

        Cursor _cursor = this.database.query(_statement);

        try {
            // Column 0 is locale, the only selected column; an empty result yields null rather
            // than throwing.
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocaleItem getLocaleItem(String url, String locale) {
        // Argument 1 is the locale and argument 2 the url, following the WHERE clause rather than
        // the method's parameter order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lokalez WHERE locale = ? AND url = ? LIMIT 1", 2);
        if (locale == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, locale);
        }

        if (url == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, url);
        }

        Cursor _cursor = this.database.query(_statement);

        LocaleItem _result;
        try {
            // Columns are looked up by name because SELECT * does not fix their order;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
            int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            if (_cursor.moveToFirst()) {
                String _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                // Both columns are NOT NULL in the table, which the LocaleItem constructor's null
                // checks rely on when building the result.
                _result = new LocaleItem(_tmpLocale, _tmpUrl);
            } else {
                _result = null;
            }
        } finally {
            // Both steps run even if reading throws; releasing the statement returns it to the
            // query pool.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public LocaleDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        // Binds locale to placeholder 1 and url to placeholder 2, matching the column list of the
        // INSERT.
        this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `lokalez`(`locale`,`url`) VALUES (?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Object o) {
                LocaleItem value = (LocaleItem) o;
                if (value.getLocale() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocale());
                }

                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }

            }
        };
        // Binds only the locale, the single placeholder of the DELETE.
        this.deletionAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `lokalez` WHERE `locale` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Object o) {
                LocaleItem value = (LocaleItem) o;
                if (value.getLocale() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocale());
                }

            }
        };
        // Binds three arguments: the new locale and url for SET, then the locale again for WHERE,
        // so the row is found by the same locale it keeps.
        this.updateAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `lokalez` SET `locale` = ?,`url` = ? WHERE `locale` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Object o) {
                LocaleItem value = (LocaleItem) o;
                if (value.getLocale() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocale());
                }

                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }

                if (value.getLocale() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocale());
                }

            }
        };
    }
}
