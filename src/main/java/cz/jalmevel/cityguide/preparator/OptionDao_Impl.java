/*
 * Maps Option objects to rows of the Option table through Room. The constructor builds three
 * statement adapters that bind an Option's fields to positional parameters. insert, delete and
 * update run those adapters over a whole batch inside one transaction on the shared RoomDatabase.
 * getList goes the other way: it expands the requested guids into an IN clause, reads each
 * matching row and builds an Option from its ten columns. None of the five methods may be called
 * while a suspending transaction is open, since each asserts this first.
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

@SuppressWarnings("unchecked")
public final class OptionDao_Impl extends OptionDao {
  /**
   * Shared database handle: every adapter is built on it, and every method runs its transactions
   * and queries through it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Option> __insertionAdapterOfOption;

  private final EntityDeletionOrUpdateAdapter<Option> __deletionAdapterOfOption;

  private final EntityDeletionOrUpdateAdapter<Option> __updateAdapterOfOption;

  public OptionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfOption = new EntityInsertionAdapter<Option>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing one on a unique constraint is replaced instead of
        // raising an error, so insert also works as an upsert for such keys.
        return "INSERT OR REPLACE INTO `Option` (`guid`,`sortIndex`,`iosPredicate`,`androidPredicate`,`value`,`name`,`type`,`iconId`,`iconUrl`,`optionControl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Option value) {
        // Parameter positions follow the column list in createQuery. guid is a primitive and is
        // always bound, while each nullable field is bound as SQL NULL when absent, so the column
        // holds NULL rather than a default value.
        stmt.bindLong(1, value.getGuid());
        if (value.getSortIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSortIndex());
        }
        if (value.getIosPredicate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIosPredicate());
        }
        if (value.getAndroidPredicate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroidPredicate());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getIconId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIconUrl());
        }
        if (value.getOptionControl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOptionControl());
        }
      }
    };
    this.__deletionAdapterOfOption = new EntityDeletionOrUpdateAdapter<Option>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on guid alone, so only the guid of each passed Option matters and its
        // other fields are ignored.
        return "DELETE FROM `Option` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Option value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfOption = new EntityDeletionOrUpdateAdapter<Option>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an error instead of
        // replacing or ignoring the row.
        return "UPDATE OR ABORT `Option` SET `guid` = ?,`sortIndex` = ?,`iosPredicate` = ?,`androidPredicate` = ?,`value` = ?,`name` = ?,`type` = ?,`iconId` = ?,`iconUrl` = ?,`optionControl` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Option value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getSortIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSortIndex());
        }
        if (value.getIosPredicate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIosPredicate());
        }
        if (value.getAndroidPredicate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroidPredicate());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getIconId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIconUrl());
        }
        if (value.getOptionControl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOptionControl());
        }
        // The eleventh parameter is the WHERE key. Because it is the same guid as parameter 1,
        // update cannot change an Option's guid, and an Option whose guid has no row updates
        // nothing.
        stmt.bindLong(11, value.getGuid());
      }
    };
  }

  /**
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
   * back, so the whole batch is written or none of it is.
   */
  @Override
  public void insert(final Option... obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfOption.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * List form of insert with the same all-or-nothing transaction around the batch.
   */
  @Override
  public void insert(final List<? extends Option> obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfOption.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final Option... obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per Option. Its affected-row count is discarded, so
      // deleting a guid that has no row passes silently.
      __deletionAdapterOfOption.handleMultiple(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final Option... obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Same pattern as delete: one UPDATE per Option in one transaction, with the updated-row
      // count discarded.
      __updateAdapterOfOption.handleMultiple(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Example: guids [3, 7, 9] yields "SELECT * from Option WHERE guid IN (?,?,?)" with 3, 7 and 9
   * bound at positions 1, 2 and 3. The result holds one Option per matching row, in no order set
   * by the query.
   */
  @Override
  public List<Option> getList(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Option WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are 1-based, so binding starts at 1 and advances once per list element,
    // nulls included, to stay aligned with the placeholders.
    int _argIndex = 1;
    for (Long _item : guids) {
      if (_item == null) {
        // A null guid binds NULL, which never equals a stored guid inside IN, so it adds no row to
        // the result.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. A missing column throws here rather
      // than letting a wrong field be read.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfIosPredicate = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPredicate");
      final int _cursorIndexOfAndroidPredicate = CursorUtil.getColumnIndexOrThrow(_cursor, "androidPredicate");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfOptionControl = CursorUtil.getColumnIndexOrThrow(_cursor, "optionControl");
      final List<Option> _result = new ArrayList<Option>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Option _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpSortIndex;
        // Nullable numeric columns are checked with isNull first, so a NULL stays null in the
        // Option instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final String _tmpIosPredicate;
        _tmpIosPredicate = _cursor.getString(_cursorIndexOfIosPredicate);
        final String _tmpAndroidPredicate;
        _tmpAndroidPredicate = _cursor.getString(_cursorIndexOfAndroidPredicate);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        // optionControl is read as a long, while sortIndex, type and iconId are read as ints.
        final Long _tmpOptionControl;
        if (_cursor.isNull(_cursorIndexOfOptionControl)) {
          _tmpOptionControl = null;
        } else {
          _tmpOptionControl = _cursor.getLong(_cursorIndexOfOptionControl);
        }
        _item_1 = new Option(_tmpGuid,_tmpSortIndex,_tmpIosPredicate,_tmpAndroidPredicate,_tmpValue,_tmpName,_tmpType,_tmpIconId,_tmpIconUrl,_tmpOptionControl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup or row
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
