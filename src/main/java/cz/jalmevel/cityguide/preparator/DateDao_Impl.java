/*
 * Implements the Date data access operations on Room with the same structure as the Control access
 * code. The constructor builds adapters for insert-or-replace, delete by guid and update by guid,
 * and each batch is wrapped in one transaction. getList loads rows by guid with an IN query. The
 * difference is that endDate and startDate are java.util.Date values: PreparatorConverter turns
 * them into a Long timestamp before binding, and turns the stored Long back into a date when
 * reading.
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

import cz.jalmevel.et_importer.data.converter.PreparatorConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DateDao_Impl extends DateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Date> __insertionAdapterOfDate;

  // One converter instance is shared by all three adapters and getList, so writing and reading use
  // the same timestamp mapping.
  private final PreparatorConverter __preparatorConverter = new PreparatorConverter();

  private final EntityDeletionOrUpdateAdapter<Date> __deletionAdapterOfDate;

  private final EntityDeletionOrUpdateAdapter<Date> __updateAdapterOfDate;

  public DateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDate = new EntityInsertionAdapter<Date>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1–4 follow this column list; the two date columns hold the converter's Long
        // output, while dateItem is a plain Long.
        return "INSERT OR REPLACE INTO `Date` (`guid`,`endDate`,`dateItem`,`startDate`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Date value) {
        stmt.bindLong(1, value.getGuid());
        // The converter's result is null-checked, not the Date itself, so what is stored for a
        // field depends entirely on what dateToTimestamp returns for it.
        final Long _tmp;
        _tmp = __preparatorConverter.dateToTimestamp(value.getEndDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getDateItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDateItem());
        }
        final Long _tmp_1;
        _tmp_1 = __preparatorConverter.dateToTimestamp(value.getStartDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfDate = new EntityDeletionOrUpdateAdapter<Date>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Date` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Date value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfDate = new EntityDeletionOrUpdateAdapter<Date>(__db) {
      @Override
      public String createQuery() {
        // The guid fills both SET (1) and WHERE (5), so an update never moves a row to a new key.
        // OR ABORT turns a constraint clash into an exception, and that exception rolls back the
        // whole update call.
        return "UPDATE OR ABORT `Date` SET `guid` = ?,`endDate` = ?,`dateItem` = ?,`startDate` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Date value) {
        stmt.bindLong(1, value.getGuid());
        final Long _tmp;
        _tmp = __preparatorConverter.dateToTimestamp(value.getEndDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getDateItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDateItem());
        }
        final Long _tmp_1;
        _tmp_1 = __preparatorConverter.dateToTimestamp(value.getStartDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        // Fills the WHERE parameter. Without it the parameter would stay unbound, act as NULL, and
        // match no row.
        stmt.bindLong(5, value.getGuid());
      }
    };
  }

  @Override
  public void insert(Date... objects) {
    __db.assertNotSuspendingTransaction();
    // One transaction per call: any failure skips setTransactionSuccessful, and the finally block
    // rolls back every row written by this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDate.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<? extends Date> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDate.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Date... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per object, keyed only on guid; the other fields of the passed Date
      // are ignored.
      __deletionAdapterOfDate.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Date... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDate.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Date> getList(List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Date WHERE guid IN (");
    final int _inputSize = ids.size();
    // For ids [1, 2] this appends "?,?", giving "... guid IN (?,?)" and argCount 2; parameters are
    // numbered from 1 in list order below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL and matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Both the pooled statement and the cursor are freed in finally, even when a row fails to map.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfDateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "dateItem");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final List<Date> _result = new ArrayList<Date>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Date _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        // Fully qualified because the simple name Date in this package refers to the entity class,
        // not java.util.Date.
        final java.util.Date _tmpEndDate;
        final Long _tmp;
        // The converter receives null for a NULL column rather than 0, so a missing date is not
        // read back as timestamp 0; what it returns for null is up to fromTimestamp.
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp);
        final Long _tmpDateItem;
        if (_cursor.isNull(_cursorIndexOfDateItem)) {
          _tmpDateItem = null;
        } else {
          _tmpDateItem = _cursor.getLong(_cursorIndexOfDateItem);
        }
        final java.util.Date _tmpStartDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_1);
        // Rows are added in the order SQLite returns them, which need not follow the order of ids.
        _item_1 = new Date(_tmpGuid,_tmpEndDate,_tmpDateItem,_tmpStartDate);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
