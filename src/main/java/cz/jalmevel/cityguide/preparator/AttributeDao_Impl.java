/*
 * Room's implementation of AttributeDao. It holds one insert, one delete and one update adapter,
 * each bound to a fixed SQL statement on the Attribute table, plus a LiveData query. Every write
 * method wraps its adapter call in a transaction that is marked successful only if no exception
 * escapes, so a batch is written whole or not at all. The path field is converted to a string by
 * PreparatorConverter before binding, and null fields bind SQL NULL. The read query runs again
 * whenever Room invalidates the Attribute table.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttributeDao_Impl extends AttributeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Attribute> __insertionAdapterOfAttribute;

  // One converter instance is shared by the insert adapter and the update adapter.
  private final PreparatorConverter __preparatorConverter = new PreparatorConverter();

  private final EntityDeletionOrUpdateAdapter<Attribute> __deletionAdapterOfAttribute;

  private final EntityDeletionOrUpdateAdapter<Attribute> __updateAdapterOfAttribute;

  public AttributeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttribute = new EntityInsertionAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes an insert with an existing guid replace that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `Attribute` (`guid`,`path`,`attributeItem`,`sortIndex`,`text`,`type`,`value`,`url`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        // Bind indexes follow the column order of the statement, from 1 to 8.
        stmt.bindLong(1, value.getGuid());
        final String _tmp;
        _tmp = __preparatorConverter.pathToString(value.getPath());
        // A null path, or a path the converter turns into null, is stored as NULL.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getAttributeItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAttributeItem());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(4);
        } else {
          // bindLong takes a long, so the Integer sortIndex and type values are unboxed and
          // widened.
          stmt.bindLong(4, value.getSortIndex());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl());
        }
      }
    };
    this.__deletionAdapterOfAttribute = new EntityDeletionOrUpdateAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by guid alone; the other fields of the passed objects play no part.
        return "DELETE FROM `Attribute` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfAttribute = new EntityDeletionOrUpdateAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint conflict, so the surrounding
        // transaction is never marked successful.
        return "UPDATE OR ABORT `Attribute` SET `guid` = ?,`path` = ?,`attributeItem` = ?,`sortIndex` = ?,`text` = ?,`type` = ?,`value` = ?,`url` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        stmt.bindLong(1, value.getGuid());
        final String _tmp;
        _tmp = __preparatorConverter.pathToString(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getAttributeItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAttributeItem());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSortIndex());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl());
        }
        // The ninth parameter is the WHERE guid and has the same value as the first, so an update
        // never moves a row to another key.
        stmt.bindLong(9, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final Attribute... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttribute.insert(obj);
      // This line is reached only when every row was written. An exception skips it, and
      // endTransaction then rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is always closed, whether it is
      // committed or rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Attribute> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttribute.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Attribute... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each object; a guid that has no row deletes
      // nothing and raises no error.
      __deletionAdapterOfAttribute.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Attribute... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each object; an object whose guid has no row
      // changes nothing.
      __updateAdapterOfAttribute.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<String>> getUsedOptionsValues(final int type) {
    final String _sql = "SELECT DISTINCT value FROM Attribute WHERE type = ? AND value IS NOT NULL";
    // The query is acquired once per call and reused by every run of the Callable; it is released
    // only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // Room watches the Attribute table, and the LiveData runs the Callable again after each
    // invalidation while it has active observers. The false argument means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count; an empty result gives an empty list, not null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only selected column, and the IS NOT NULL condition keeps nulls out
            // of the list.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading it throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when the Callable is garbage collected.
        _statement.release();
      }
    });
  }
}
