/*
 * Implements TranslationDao against one RoomDatabase. The constructor builds three statement
 * adapters, for insert, delete by key and update, and each pairs an SQL string with a bind method.
 * The bulk methods wrap adapter calls, or the parent's replaceTranslations, in begin,
 * mark-successful and end transaction steps. The two readers acquire a pooled one-argument query,
 * bind the suffix text, and copy cursor rows into new TranslationItem objects.
 */
package com.tornelor.customlocalization.persistent;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over the `translationz` table; each bulk write runs in its own transaction so a
 * failure part way leaves no rows changed.
 */
@SuppressWarnings("unchecked")
public final class TranslationDaoImpl extends TranslationDao {
  /**
   * Shared by every adapter and query, so adapter writes run inside the transactions that the bulk
   * methods open on it.
   */
  private final RoomDatabase database;

  /**
   * Typed raw here; each adapter is created once in the constructor and reused for every call.
   */
  private final EntityInsertionAdapter insertAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public TranslationDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Binds key then value in column order; a null field binds SQL NULL instead of failing.
    this.insertAdapter = new EntityInsertionAdapter<TranslationItem>(database) {
      @Override
      public final void bind(SupportSQLiteStatement statement, TranslationItem entity) {
        // Positions are 1-based and follow the column list: 1 is key, 2 is value.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
      }

      @Override
      public final String createQuery() {
        // A row with an existing key is replaced, so inserting a duplicate key overwrites its
        // value.
        return "INSERT OR REPLACE INTO `translationz`(`key`,`value`) VALUES (?,?)";
      }
    };
    // Deletes by key only; the value is never bound or compared.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TranslationItem>(database) {
      @Override
      public final void bind(SupportSQLiteStatement statement, TranslationItem entity) {
        // Binding null makes the WHERE clause compare key = NULL, which matches no row in SQL.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
      }

      @Override
      public final String createQuery() {
        return "DELETE FROM `translationz` WHERE `key` = ?";
      }
    };
    // Parameter 3 is the old key in the WHERE clause; since it is read from the same entity as
    // parameter 1, the key itself never changes through this adapter.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TranslationItem>(database) {
      @Override
      public final void bind(SupportSQLiteStatement statement, TranslationItem entity) {
        // Parameters follow the order of the SQL text: 1 and 2 fill SET, and 3 fills WHERE.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
        if (entity.getKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getKey());
        }
      }

      @Override
      public final String createQuery() {
        // OR ABORT rolls back this statement if a constraint fails.
        return "UPDATE OR ABORT `translationz` SET `key` = ?,`value` = ? WHERE `key` = ?";
      }
    };
  }

  @Override
  public final void insertTranslations(final List<TranslationItem> items) {
    // The try/finally matches every beginTransaction with an endTransaction, even when the adapter
    // throws.
    this.database.beginTransaction();
    try {
      // Every item in the list is written inside the one transaction opened above.
      this.insertAdapter.insert(items);
      // Reached only after every item was written; an exception from insert skips it.
      this.database.setTransactionSuccessful();
    } finally {
      // Without setTransactionSuccessful having run, ending the transaction rolls back all
      // inserts.
      this.database.endTransaction();
    }
  }

  @Override
  public final void deleteTranslations(final List<TranslationItem> items) {
    this.database.beginTransaction();
    try {
      // Runs the DELETE once per item; a key with no row deletes nothing without failing, and an
      // empty list commits an empty transaction.
      this.deleteAdapter.handleMultiple(items);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public final void replaceTranslations(final List<TranslationItem> deleteTranslations,
      final List<TranslationItem> insertTranslations) {
    // Same begin, mark and end pattern as the other bulk writes.
    this.database.beginTransaction();
    try {
      // The parent's delete-then-insert sequence joins this transaction, so readers never see the
      // state between the delete and the insert.
      super.replaceTranslations(deleteTranslations, insertTranslations);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Matches rows whose key ends with the given text.
  @Override
  public final List<TranslationItem> getTranslations(final String text) {
    // The pattern is '%' followed by the text, so "title" matches "menu_title" and "title". Any %
    // or _ inside the text still acts as a wildcard.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM translationz WHERE key LIKE '%' || ?", 1);
    // With a null text the pattern is NULL, so no row matches and the list is empty.
    if (text == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, text);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // Capacity is the row count, so adding the rows never resizes the list.
      final List<TranslationItem> _result =
          new ArrayList<TranslationItem>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once; with no match
      // the list is empty, never null.
      while (_cursor.moveToNext()) {
        final TranslationItem _item;
        final String _tmpKey;
        // getString gives null for an SQL NULL column, so an item may carry a null key or value.
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        // A fresh item per row, so the list keeps no link to the cursor after it is closed.
        _item = new TranslationItem(_tmpKey, _tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is returned even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final TranslationItem getTranslation(final String text) {
    // Same suffix match, but LIMIT 1 without ORDER BY leaves it open which of several matching
    // rows comes back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM translationz WHERE key LIKE '%' || ? LIMIT 1", 1);
    if (text == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, text);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final TranslationItem _result;
      // moveToFirst is false only when the query returned no row.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new TranslationItem(_tmpKey, _tmpValue);
      } else {
        // No matching row yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
