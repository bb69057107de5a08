package com.tornelor.customlocalization.persistent;

import android.arch.b.b.i;
import android.database.Cursor;

public final class LocaleDaoImpl implements LocaleDao {
    private final android.arch.b.b.f database;
    private final android.arch.b.b.c insertionAdapter;
    private final android.arch.b.b.b_2 deletionAdapter;
    private final android.arch.b.b.b_2 updateAdapter;

    @Override
    public void upsertLocales(LocaleItem... localeItems) {
        // Inserting all items runs in one transaction, so a failure part way leaves nothing
        // written. Ending without marking success rolls back.
        this.database.f();

        try {
            this.insertionAdapter.a(localeItems);
            this.database.h();
        } finally {
            this.database.g();
        }

    }

    @Override
    public void deleteLocales(LocaleItem... localeItems) {
        // Deleting all items runs in one transaction, so a failure part way deletes nothing.
        this.database.f();

        try {
            this.deletionAdapter.a(localeItems);
            this.database.h();
        } finally {
            this.database.g();
        }

    }

    @Override
    public String getLocaleByUrl(String url) {
        i _statement = i.a("SELECT locale FROM lokalez WHERE url = ? LIMIT 1", 1);
        // A null argument binds SQL NULL, and "url = NULL" never matches, so the result is null.
        if (url == null) {
            _statement.a(1);
        } else {
            _statement.a(1, url);
        }

        Cursor _cursor = this.database.a(_statement);

        try {
            // Null when no row matches.
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            // Releases the statement after the cursor is closed, on every path.
            _statement.b();
        }
    }

    @Override
    public LocaleItem getLocaleItem(String url, String locale) {
        i _statement = i.a("SELECT * FROM lokalez WHERE locale = ? AND url = ? LIMIT 1", 2);
        if (locale == null) {
            _statement.a(1);
        } else {
            _statement.a(1, locale);
        }

        if (url == null) {
            _statement.a(2);
        } else {
            _statement.a(2, url);
        }

        Cursor _cursor = this.database.a(_statement);

        LocaleItem _result;
        try {
            // The column indices are resolved before any row is read, so a missing column throws
            // even when no row would match.
            int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            if (_cursor.moveToFirst()) {
                String _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result = new LocaleItem(_tmpLocale, _tmpUrl);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.b();
        }

        return _result;
    }

    public LocaleDaoImpl(android.arch.b.b.f database) {
        this.database = database;
        this.insertionAdapter = new android.arch.b.b.c(database) {
            @Override
            public String a() {
                // REPLACE makes insert an upsert keyed on locale: an existing locale has its URL
                // overwritten.
                return "INSERT OR REPLACE INTO `lokalez`(`locale`,`url`) VALUES (?,?)";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Object o) {
                LocaleItem value = (LocaleItem) o;
                if (value.getLocale() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getLocale());
                }

                if (value.getUrl() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getUrl());
                }

            }
        };
        this.deletionAdapter = new android.arch.b.b.b_2(database) {
            @Override
            public String a() {
                // Rows are matched by locale alone, so the URL of the given item is ignored.
                return "DELETE FROM `lokalez` WHERE `locale` = ?";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Object o) {
                LocaleItem value = (LocaleItem) o;
                if (value.getLocale() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getLocale());
                }

            }
        };
        this.updateAdapter = new android.arch.b.b.b_2(database) {
            @Override
            public String a() {
                // Parameter 3 rebinds the locale as the WHERE key, so this statement cannot change
                // an item's locale.
                return "UPDATE OR ABORT `lokalez` SET `locale` = ?,`url` = ? WHERE `locale` = ?";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Object o) {
                LocaleItem value = (LocaleItem) o;
                if (value.getLocale() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getLocale());
                }

                if (value.getUrl() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getUrl());
                }

                if (value.getLocale() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getLocale());
                }

            }
        };
    }
}
