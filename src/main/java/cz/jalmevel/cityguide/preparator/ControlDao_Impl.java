/*
 * Implements the Control data access operations on a Room database. The constructor builds three
 * statement adapters once, and each pairs an SQL text with a bind routine that copies a Control's
 * fields into numbered placeholders. insert, delete and update run their adapter over a whole
 * batch inside one transaction. getList builds an IN query sized to the id list, binds each id,
 * and maps every returned row back into a Control through its constructor. All operations share
 * the one RoomDatabase passed in, and each calls assertNotSuspendingTransaction before touching
 * it.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ControlDao_Impl extends ControlDao {
  // Shared by every adapter and query in this class; the adapters are tied to it when they are
  // built in the constructor.
  private final RoomDatabase __db;

  // Uses OR REPLACE, so a Control whose guid already has a row overwrites that row instead of
  // failing.
  private final EntityInsertionAdapter<Control> __insertionAdapterOfControl;

  private final EntityDeletionOrUpdateAdapter<Control> __deletionAdapterOfControl;

  private final EntityDeletionOrUpdateAdapter<Control> __updateAdapterOfControl;

  public ControlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfControl = new EntityInsertionAdapter<Control>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1–7 follow this column list, so the bind indices below must keep the same
        // order if a column is added or moved.
        return "INSERT OR REPLACE INTO `Control` (`guid`,`iconId`,`iconUrl`,`controlSection`,`type`,`url`,`value`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Control value) {
        // guid is a primitive long and is always bound; each nullable field after it is checked
        // first, so a null becomes SQL NULL instead of failing when it is unboxed or bound.
        stmt.bindLong(1, value.getGuid());
        if (value.getIconId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getControlSection() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getControlSection());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfControl = new EntityDeletionOrUpdateAdapter<Control>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on guid alone, so only getGuid of each passed object matters here.
        return "DELETE FROM `Control` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Control value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfControl = new EntityDeletionOrUpdateAdapter<Control>(__db) {
      @Override
      public String createQuery() {
        // The guid is bound twice from the same getter, at 1 in SET and at 8 in WHERE, so an
        // update never changes a row's key. OR ABORT turns a constraint clash into an exception,
        // and update then rolls back its transaction.
        return "UPDATE OR ABORT `Control` SET `guid` = ?,`iconId` = ?,`iconUrl` = ?,`controlSection` = ?,`type` = ?,`url` = ?,`value` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Control value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getIconId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getControlSection() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getControlSection());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        // Fills the WHERE parameter; a Control whose guid has no row updates nothing and raises no
        // error.
        stmt.bindLong(8, value.getGuid());
      }
    };
  }

  @Override
  public void insert(Control... objects) {
    // The whole batch runs in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back every row of this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfControl.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<? extends Control> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfControl.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Control... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per object; a guid with no matching row
      // deletes nothing.
      __deletionAdapterOfControl.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Control... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfControl.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Control> getList(List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Control WHERE guid IN (");
    final int _inputSize = ids.size();
    // Adds one "?" per id, comma-separated. For ids [4, 9, 12] the SQL becomes "... WHERE guid IN
    // (?,?,?)" with argCount 3, bound at indices 1 to 3 in list order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // acquire takes a query object from Room's pool; release in the finally block hands it back
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, which never equals a guid, so it adds no row. Duplicate ids
      // still return each matching row once, because IN is a membership test.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Passing false and null means no rows are copied in advance and there is no cancellation
    // signal; the cursor is closed in finally even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so a missing column throws
      // here rather than on each row.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfControlSection = CursorUtil.getColumnIndexOrThrow(_cursor, "controlSection");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Sized to the row count; rows arrive in SQLite's order, which need not match the order of
      // ids.
      final List<Control> _result = new ArrayList<Control>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Control _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpIconId;
        // getInt and getLong return 0 for NULL, so each nullable numeric column is tested with
        // isNull first to keep null distinct from 0; getString already yields null for NULL.
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final Long _tmpControlSection;
        if (_cursor.isNull(_cursorIndexOfControlSection)) {
          _tmpControlSection = null;
        } else {
          _tmpControlSection = _cursor.getLong(_cursorIndexOfControlSection);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item_1 = new Control(_tmpGuid,_tmpIconId,_tmpIconUrl,_tmpControlSection,_tmpType,_tmpUrl,_tmpValue);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
