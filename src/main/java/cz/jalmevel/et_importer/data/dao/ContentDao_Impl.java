/*
 * Stores and reads Content rows, each a guid plus an update URL, through Room. The adapters built
 * in the constructor make insert replace clashing rows, make delete match on guid, and make update
 * rewrite a row found by its own guid. Each batch runs in one transaction. getList fetches rows
 * for a set of guids, and getContent reads one row directly. getUpdateContentUrl instead returns a
 * LiveData that re-reads one row's URL whenever the Content table changes.
 */
package cz.jalmevel.et_importer.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.jalmevel.et_importer.data.model.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ContentDao_Impl extends ContentDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Content> __insertionAdapterOfContent;

  private final EntityDeletionOrUpdateAdapter<Content> __deletionAdapterOfContent;

  private final EntityDeletionOrUpdateAdapter<Content> __updateAdapterOfContent;

  public ContentDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfContent = new EntityInsertionAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // A row clashing on a unique constraint is replaced, which lets insert act as an upsert.
        return "INSERT OR REPLACE INTO `Content` (`guid`,`updateContentUrl`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getUpdateContentUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdateContentUrl());
        }
      }
    };
    this.__deletionAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Content` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Content` SET `guid` = ?,`updateContentUrl` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getUpdateContentUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdateContentUrl());
        }
        // The guid bound at position 3 is the same as at position 1, so update can only change
        // updateContentUrl. OR ABORT turns a constraint violation into an error.
        stmt.bindLong(3, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final Content... obj) {
    db.assertNotSuspendingTransaction();
    // A throw inside the try skips setTransactionSuccessful, so endTransaction rolls the whole
    // batch back.
    db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Content> obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final Content... obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Only guid is bound, and the per-row count from handleMultiple is discarded, so missing
      // rows are not reported.
      __deletionAdapterOfContent.handleMultiple(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final Content... obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __updateAdapterOfContent.handleMultiple(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Example: guids [5, 8] give "SELECT * from Content WHERE guid IN (?,?)" with 5 and 8 bound at
   * positions 1 and 2. A null element binds NULL and matches nothing.
   */
  @Override
  public List<Content> getList(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Content WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfUpdateContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateContentUrl");
      // The list is presized to the row count. updateContentUrl is taken from getString as is,
      // with no isNull check.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final String _tmpUpdateContentUrl;
        _tmpUpdateContentUrl = _cursor.getString(_cursorIndexOfUpdateContentUrl);
        _item_1 = new Content(_tmpGuid,_tmpUpdateContentUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<String> getUpdateContentUrl() {
    // LIMIT 1 reads a single row. With no ORDER BY, the query does not fix which row that is.
    final String _sql = "SELECT updateContentUrl FROM Content LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker runs the Callable when the LiveData is observed and again after each change to
    // Content. Passing false means the query is not wrapped in a transaction. The LiveData carries
    // null while the table is empty.
    return db.getInvalidationTracker().createLiveData(new String[]{"Content"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Each run opens and closes its own cursor but reuses the same statement.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement has to outlive any single call because later invalidations reuse it, so it
      // is released only when the Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns null when Content is empty. Unlike getUpdateContentUrl, this query runs once on the
   * caller's thread and delivers no change updates.
   */
  @Override
  public Content getContent() {
    final String _sql = "SELECT * FROM Content LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfUpdateContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateContentUrl");
      final Content _result;
      if(_cursor.moveToFirst()) {
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final String _tmpUpdateContentUrl;
        _tmpUpdateContentUrl = _cursor.getString(_cursorIndexOfUpdateContentUrl);
        _result = new Content(_tmpGuid,_tmpUpdateContentUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the statement are freed in finally, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
