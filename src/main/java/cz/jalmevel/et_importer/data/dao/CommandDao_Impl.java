/*
 * Runs caller-built queries for delete and update through Room and returns an integer: the first
 * column of the first result row, or 0 when the cursor has no rows. Apart from their names the two
 * methods are identical, and both refuse to run inside a suspending transaction.
 */
package cz.jalmevel.et_importer.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

@SuppressWarnings("unchecked")
public final class CommandDao_Impl implements CommandDao {
  private final RoomDatabase db;

  public CommandDao_Impl(RoomDatabase __db) {
    this.db = __db;
  }

  @Override
  public int delete(final SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int update(final SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
