/*
 * Runs ItemDao against the Room database: writes go through three entity adapters and one shared
 * UPDATE statement inside transactions, while reads bind their arguments into pooled queries and
 * build Item or ItemFull objects from the cursor. The ItemFull readers work in two passes: they
 * first collect the keys of every returned row, then fetch the related Attribute, Date and Contact
 * rows in batched IN queries, and only then build each result and attach its three lists. LiveData
 * readers keep their query object alive and rerun it whenever Room reports a change to a table
 * they list. One PreparatorConverter serves every date and path conversion in both directions.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cz.jalmevel.cityguide.model.ItemFull;
import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import cz.jalmevel.et_importer.data.type.StringPath;
import java.lang.Boolean;
import java.lang.Exception;
import java.lang.Float;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl extends ItemDao {
  // The database all adapters, statements and queries here run against; it also supplies the
  // transactions and the invalidation tracker behind the LiveData methods.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE SQL and binds all 26 Item columns; insert() hands it each item in
  // turn.
  private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;

  // One converter for releaseDate, startDate, endDate and thumbnailPath, shared by the adapters'
  // bind code and every cursor reader, so a value is read back through the counterpart of the
  // method that wrote it.
  private final PreparatorConverter __preparatorConverter = new PreparatorConverter();

  // Deletes by guid; no other field of the passed item is looked at.
  private final EntityDeletionOrUpdateAdapter<Item> __deletionAdapterOfItem;

  // Rewrites every column of an existing row from the object, found by the object's own guid.
  private final EntityDeletionOrUpdateAdapter<Item> __updateAdapterOfItem;

  // One reusable UPDATE for setHidden; each acquire must be matched by a release, or later calls
  // compile fresh statements instead of reusing this one.
  private final SharedSQLiteStatement __preparedStmtOfSetHidden;

  // Only builds the adapter objects; each one's SQL is compiled when it is first used.
  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the placeholder numbers in bind, guid at 1 through itemContactCard
        // at 26; a new column must go in both at the same position. An item whose guid is stored
        // replaces the whole row, so an item inserted with hidden null clears a stored hidden
        // flag.
        return "INSERT OR REPLACE INTO `Item` (`guid`,`iconId`,`iconUrl`,`searchText`,`hidden`,`sortIndex`,`type`,`time`,`title`,`titleNormalized`,`itemSection`,`url`,`subtitle`,`place`,`text`,`textHtml`,`textJson`,`tags`,`latitude`,`longitude`,`releaseDate`,`startDate`,`endDate`,`thumbnailPath`,`thumbnailUrl`,`itemContactCard`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // guid is a primitive long and is always bound; every other column may be NULL.
        stmt.bindLong(1, value.getGuid());
        // iconId, like the other Integer columns, is bound as a long when present.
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
        // searchText is stored as given; search tests it with the same LIKE pattern as
        // titleNormalized.
        if (value.getSearchText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchText());
        }
        final Integer _tmp;
        // hidden is stored as an integer, true as 1, false as 0 and null as NULL;
        // loadAllToBeDeleted relies on this when it tests hidden = 1.
        _tmp = value.getHidden() == null ? null : (value.getHidden() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSortIndex());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        // titleNormalized is stored exactly as the object holds it; nothing in this class computes
        // it.
        if (value.getTitleNormalized() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitleNormalized());
        }
        // itemSection ties the item to a section; the Section joins, loadBySectionUrl and
        // getNewItemCount all match on it, so a NULL here keeps the item out of them.
        if (value.getItemSection() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getItemSection());
        }
        // url is the column loadByUrls, loadItemGuid and loadByGuidOrUrl match on; an item with a
        // NULL url is never found by url.
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubtitle());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPlace());
        }
        if (value.getText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getText());
        }
        if (value.getTextHtml() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTextHtml());
        }
        if (value.getTextJson() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTextJson());
        }
        if (value.getTags() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTags());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(19);
        } else {
          // The Float is widened to double for binding: 50.1f goes in as 50.099998474121094, and
          // getFloat in the readers narrows it back to 50.1f.
          stmt.bindDouble(19, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        final Long _tmp_1;
        // Dates pass through dateToTimestamp into a Long; a null result binds NULL, so an absent
        // date stays absent rather than becoming a number.
        _tmp_1 = __preparatorConverter.dateToTimestamp(value.getReleaseDate());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __preparatorConverter.dateToTimestamp(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __preparatorConverter.dateToTimestamp(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        final String _tmp_4;
        // thumbnailPath is stored as the converter's string for the StringPath and turned back by
        // stringToPath when read.
        _tmp_4 = __preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getThumbnailUrl());
        }
        if (value.getItemContactCard() == null) {
          stmt.bindNull(26);
        } else {
          // itemContactCard is the key the readers use to gather contacts; several items may point
          // at one card.
          stmt.bindLong(26, value.getItemContactCard());
        }
      }
    };
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // Only the guid picks the row.
        return "DELETE FROM `Item` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // 27 placeholders: the 26 columns in the same order as the insert, then the guid for
        // WHERE.
        return "UPDATE OR ABORT `Item` SET `guid` = ?,`iconId` = ?,`iconUrl` = ?,`searchText` = ?,`hidden` = ?,`sortIndex` = ?,`type` = ?,`time` = ?,`title` = ?,`titleNormalized` = ?,`itemSection` = ?,`url` = ?,`subtitle` = ?,`place` = ?,`text` = ?,`textHtml` = ?,`textJson` = ?,`tags` = ?,`latitude` = ?,`longitude` = ?,`releaseDate` = ?,`startDate` = ?,`endDate` = ?,`thumbnailPath` = ?,`thumbnailUrl` = ?,`itemContactCard` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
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
        if (value.getSearchText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchText());
        }
        final Integer _tmp;
        // Update writes every column, so a null hidden on the object clears the stored flag;
        // setHidden is the call that changes only the flag.
        _tmp = value.getHidden() == null ? null : (value.getHidden() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSortIndex());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getTitleNormalized() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitleNormalized());
        }
        if (value.getItemSection() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getItemSection());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubtitle());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPlace());
        }
        if (value.getText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getText());
        }
        if (value.getTextHtml() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTextHtml());
        }
        if (value.getTextJson() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTextJson());
        }
        if (value.getTags() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTags());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        final Long _tmp_1;
        // Likewise a null date on the object overwrites a stored one with NULL.
        _tmp_1 = __preparatorConverter.dateToTimestamp(value.getReleaseDate());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __preparatorConverter.dateToTimestamp(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __preparatorConverter.dateToTimestamp(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getThumbnailUrl());
        }
        if (value.getItemContactCard() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getItemContactCard());
        }
        // Placeholder 27 repeats the guid from placeholder 1, so the key is never changed; an item
        // whose guid isn't stored updates no row and raises no error.
        stmt.bindLong(27, value.getGuid());
      }
    };
    this.__preparedStmtOfSetHidden = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compiled on first acquire and reused by later setHidden calls while no other call holds
        // it.
        final String _query = "UPDATE Item SET hidden = ? WHERE guid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Item... obj) {
    // Throws if called from inside a suspending Room transaction, since this call blocks its
    // thread.
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction: an exception skips setTransactionSuccessful, and
    // endTransaction in finally rolls back every row of the call.
    __db.beginTransaction();
    try {
      // Binds and runs the insert once per item; with a guid twice in one call, the later item
      // replaces the earlier.
      __insertionAdapterOfItem.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Item> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List form of the same insert; an empty list opens and commits a transaction that writes
      // nothing.
      __insertionAdapterOfItem.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Item... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per item; a guid with no row removes nothing, and the row count
      // handleMultiple returns is not passed on.
      __deletionAdapterOfItem.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Item... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR ABORT: a constraint failure throws, so the batch rolls back as a whole.
      __updateAdapterOfItem.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes one item's hidden flag and nothing else, unlike update, which rewrites the row.
  @Override
  public void setHidden(final long guid, final boolean hidden) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, or a new one if another call holds it; the finally block hands
    // it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHidden.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Written as 1 or 0, the same encoding the adapters use, so hidden = 1 in loadAllToBeDeleted
    // finds rows set here to true.
    _tmp = hidden ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A guid with no row changes nothing; the affected-row count is not checked.
    _stmt.bindLong(_argIndex, guid);
    // Arguments are bound before the transaction starts; only the execute runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside finally, so the statement is returned even when the
      // update throws.
      __preparedStmtOfSetHidden.release(_stmt);
    }
  }

  // Newest releaseDate among items whose section has the given icon id, read once on the calling
  // thread.
  @Override
  public java.util.Date getLastMessageReleaseDate(final int sectionIconId) {
    // MAX without GROUP BY always yields exactly one row; with no matching item, or only NULL
    // dates, that row holds NULL.
    final String _sql = "SELECT MAX(i.releaseDate) FROM Item i INNER JOIN Section s ON i.itemSection = s.guid WHERE s.iconId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionIconId);
    __db.assertNotSuspendingTransaction();
    // false: a single value needs no cursor copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final java.util.Date _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // The NULL from an empty match is passed on as null, and fromTimestamp decides the Date
        // returned.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = __preparatorConverter.fromTimestamp(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object; it must not be touched after release.
      _statement.release();
    }
  }

  // LiveData of one item with its attributes, dates and contacts; it is computed anew whenever one
  // of those four tables changes.
  @Override
  public LiveData<ItemFull> loadByGuid(final long guid) {
    final String _sql = "SELECT * FROM Item WHERE guid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here; every rerun of the callable reuses this bound query.
    _statement.bindLong(_argIndex, guid);
    // The listed tables decide when the LiveData queries again: a write to Item, Attribute, Date
    // or Contact triggers a rerun while it is observed. false runs the callable outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item"}, false, new Callable<ItemFull>() {
      @Override
      public ItemFull call() throws Exception {
        // true lets Room copy a windowed cursor wholly into memory; this cursor is walked twice,
        // with the relation queries run between the passes.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Column positions are looked up by name on every run; a column absent from the result
          // throws instead of reading a wrong field.
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          // Key-to-list maps that the relation fetches fill: attributes and dates are keyed by
          // item guid, contacts by the item's itemContactCard.
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // First pass: only registers keys, so that each relation table is queried once for all
          // rows instead of once per item.
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            // Registering the guid with an empty list means an item with no attributes still ends
            // with an empty list, not null.
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            // The same guid serves as the date key; Date rows point at their item through
            // dateItem.
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            // An item without a contact card adds no contact key; it is given an empty list later.
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Back to before the first row once every key is collected.
          _cursor.moveToPosition(-1);
          // Fills the lists in the map in place; each relation fetch must run before the rows are
          // built, as the built objects take these lists.
          __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_collectionContacts);
          final ItemFull _result;
          // LIMIT 1 leaves at most one row; an unknown guid yields null, which the LiveData posts
          // as its value.
          if(_cursor.moveToFirst()) {
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            // The contact list is looked up by the card guid, not the item guid.
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            // ItemFull is built by setters, each column read with the index found above.
            _result = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _result.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            // Nullable numbers test isNull first, since getInt on NULL cannot give null.
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _result.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            // Strings are read without a check, getString giving null for a NULL column.
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _result.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _result.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            // 0 reads as false, any other integer as true, NULL as null.
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _result.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _result.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _result.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _result.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _result.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _result.setTextHtml(_tmpTextHtml);
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            _result.setTextJson(_tmpTextJson);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _result.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              // getFloat narrows the stored double back to the Float that was bound.
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _result.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _result.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            // The Long, or null, goes back through fromTimestamp.
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _result.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _result.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _result.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            // The stored string, null included, goes to stringToPath.
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _result.setItemContactCard(_tmpItemContactCard);
            // The relation lists are attached last; each is the list the fetches filled, or a
            // fresh empty one.
            _result.setAttributes(_tmpAttributesCollection_1);
            _result.setDates(_tmpDatesCollection_1);
            _result.setContacts(_tmpContactsCollection_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage-collected, because every
      // rerun of the LiveData binds nothing new and needs the same query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of the items with any of the given guids, each with its relations, rebuilt on every
  // change to the four tables.
  @Override
  public LiveData<List<ItemFull>> loadByGuids(final List<Long> guids) {
    // The SQL is assembled per call with one placeholder per guid: three guids give SELECT * FROM
    // Item WHERE guid IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM Item WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the list size; an empty list gives IN (), which SQLite accepts as
    // matching no row.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      // A null element binds NULL, which equals nothing, so it finds no row; duplicate guids still
      // return the row once.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The guids were bound above, so later changes to the passed list do not change what the
    // LiveData queries.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          while (_cursor.moveToNext()) {
            // Example: rows with guids 7 and 9, both on card 4, give attribute and date keys 7 and
            // 9 and the single contact key 4.
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          _cursor.moveToPosition(-1);
          // Each fetch splits its keys into several queries when they exceed Room's bind limit.
          __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_collectionContacts);
          // Sized to the row count; results follow cursor order, which the SQL leaves open, not
          // the order of guids.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemFull _item_1;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // Items 7 and 9 from the example both get the list stored under key 4, so they hold
              // the same contact list object.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item_1 = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _item_1.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            _item_1.setTextJson(_tmpTextJson);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
            _item_1.setAttributes(_tmpAttributesCollection_1);
            _item_1.setDates(_tmpDatesCollection_1);
            _item_1.setContacts(_tmpContactsCollection_1);
            // One ItemFull per returned row; no row is dropped for lacking relations.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of the items whose url is in the list, with their relations; items without a url are
  // never included.
  @Override
  public LiveData<List<ItemFull>> loadByUrls(final List<String> urls) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // Example: two urls give url IN (?,?), each bound as a string.
    _stringBuilder.append(" FROM Item WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : urls) {
      // A null url binds NULL, which matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the four tables are watched; the relation rows follow their item by guid or contact
    // card, not by url.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // Several items may share a url, unlike a guid; each such row is returned and gets its
          // own attribute and date keys.
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            // Example: three rows on cards NULL, 12 and 12 register one contact key, 12.
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Rewound so the second while loop starts again at the first row.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_collectionContacts);
          // Holds one entry per row the IN list matched.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemFull _item_1;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item_1 = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _item_1.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            _item_1.setTextJson(_tmpTextJson);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
            _item_1.setAttributes(_tmpAttributesCollection_1);
            _item_1.setDates(_tmpDatesCollection_1);
            _item_1.setContacts(_tmpContactsCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads one guid for the url at once; with several items on the url, the SQL leaves open which
  // guid comes back.
  @Override
  public long loadItemGuid(final String url) {
    final String _sql = "SELECT guid FROM Item WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL; url = NULL is never true, so the answer is 0.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Only the guid column is selected, so it is read by position 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // No match gives 0, which reads the same as an item stored with guid 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to the pool once the value is read.
      _statement.release();
    }
  }

  // Blocking read of one item, with its relations, whose guid or url matches; null when neither
  // does.
  @Override
  public ItemFull loadByGuidOrUrl(final long guid, final String url) {
    final String _sql = "SELECT * FROM Item WHERE guid = ? OR url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    _argIndex = 2;
    // With a null url only the guid can match.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread, with the same cursor copy option as the LiveData
    // readers, since this cursor is also walked twice.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
      final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
      final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
      final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
      // At most one row, so each map receives at most one key and each relation query binds a
      // single placeholder.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
        if (_tmpAttributesCollection == null) {
          _tmpAttributesCollection = new ArrayList<Attribute>();
          _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
        }
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
        if (_tmpDatesCollection == null) {
          _tmpDatesCollection = new ArrayList<Date>();
          _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
        }
        if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
          ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
          if (_tmpContactsCollection == null) {
            _tmpContactsCollection = new ArrayList<Contact>();
            _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_collectionAttributes);
      __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_collectionDates);
      __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_collectionContacts);
      final ItemFull _result;
      // moveToFirst returns to the single row the first pass already saw.
      if(_cursor.moveToFirst()) {
        ArrayList<Attribute> _tmpAttributesCollection_1 = null;
        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
        _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
        if (_tmpAttributesCollection_1 == null) {
          _tmpAttributesCollection_1 = new ArrayList<Attribute>();
        }
        ArrayList<Date> _tmpDatesCollection_1 = null;
        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
        _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
        if (_tmpDatesCollection_1 == null) {
          _tmpDatesCollection_1 = new ArrayList<Date>();
        }
        ArrayList<Contact> _tmpContactsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
          _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
        }
        if (_tmpContactsCollection_1 == null) {
          _tmpContactsCollection_1 = new ArrayList<Contact>();
        }
        _result = new ItemFull();
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        _result.setGuid(_tmpGuid);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        _result.setIconId(_tmpIconId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        _result.setSearchText(_tmpSearchText);
        final Boolean _tmpHidden;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHidden)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHidden);
        }
        _tmpHidden = _tmp == null ? null : _tmp != 0;
        _result.setHidden(_tmpHidden);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        _result.setSortIndex(_tmpSortIndex);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpTitleNormalized;
        _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
        _result.setTitleNormalized(_tmpTitleNormalized);
        final Long _tmpItemSection;
        if (_cursor.isNull(_cursorIndexOfItemSection)) {
          _tmpItemSection = null;
        } else {
          _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
        }
        _result.setItemSection(_tmpItemSection);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _result.setPlace(_tmpPlace);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        _result.setTextHtml(_tmpTextHtml);
        final String _tmpTextJson;
        _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
        _result.setTextJson(_tmpTextJson);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        _result.setTags(_tmpTags);
        final Float _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Float _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final java.util.Date _tmpReleaseDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
        _result.setReleaseDate(_tmpReleaseDate);
        final java.util.Date _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
        _result.setStartDate(_tmpStartDate);
        final java.util.Date _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
        _result.setEndDate(_tmpEndDate);
        final StringPath _tmpThumbnailPath;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
        _result.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final Long _tmpItemContactCard;
        if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
          _tmpItemContactCard = null;
        } else {
          _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
        }
        _result.setItemContactCard(_tmpItemContactCard);
        _result.setAttributes(_tmpAttributesCollection_1);
        _result.setDates(_tmpDatesCollection_1);
        _result.setContacts(_tmpContactsCollection_1);
      } else {
        _result = null;
      }
      // Unlike loadByGuid, this returns a snapshot; later changes are not delivered.
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed and query released in finally, even when a column lookup throws.
      _statement.release();
    }
  }

  // Counts one section's items released strictly after since, read once on the calling thread.
  @Override
  public int getNewItemCount(final long sectionGuid, final java.util.Date since) {
    final String _sql = "SELECT COUNT(*) FROM Item WHERE itemSection = ? AND releaseDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionGuid);
    _argIndex = 2;
    final Long _tmp;
    // since is converted the same way as stored dates, so both sides compare as the converter's
    // Longs; if it converts to null, releaseDate > NULL is never true and the count is 0.
    _tmp = __preparatorConverter.dateToTimestamp(since);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always gives one row, holding 0 when nothing matches; items with a NULL
      // releaseDate or section are never counted.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of plain Item rows whose hidden is 1; relations are not loaded.
  @Override
  public LiveData<List<Item>> loadAllToBeDeleted() {
    // Items with hidden 0 or NULL are left out.
    final String _sql = "SELECT * FROM Item WHERE hidden = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only Item is watched, since no other table is read; the list is recomputed after each write
    // to it, setHidden included.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Item"}, false, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        // false: one pass over the rows needs no copy.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          // Capacity from the row count; items are added in cursor order.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Item _item;
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            // Item is built through its constructor, so the 26 values must follow the Kotlin
            // parameter order.
            _item = new Item(_tmpGuid,_tmpIconId,_tmpIconUrl,_tmpSearchText,_tmpHidden,_tmpSortIndex,_tmpType,_tmpTime,_tmpTitle,_tmpTitleNormalized,_tmpItemSection,_tmpUrl,_tmpSubtitle,_tmpPlace,_tmpText,_tmpTextHtml,_tmpTextJson,_tmpTags,_tmpLatitude,_tmpLongitude,_tmpReleaseDate,_tmpStartDate,_tmpEndDate,_tmpThumbnailPath,_tmpThumbnailUrl,_tmpItemContactCard);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking list of plain items from sections with the given icon id, released strictly after
  // since.
  @Override
  public List<Item> loadMessagesReleasedAfter(final int sectionIconId, final java.util.Date since) {
    // i.* keeps only Item's columns in the result, so the lookups below find Item's guid and
    // iconId, not the same-named Section columns.
    final String _sql = "SELECT i.* FROM Item i INNER JOIN Section s ON i.itemSection = s.guid WHERE s.iconId = ? AND i.releaseDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // sectionIconId is bound as a long; the Kotlin default applies when callers omit it.
    _statement.bindLong(_argIndex, sectionIconId);
    _argIndex = 2;
    final Long _tmpSince;
    // A since that converts to null binds NULL, and the list comes back empty.
    _tmpSince = __preparatorConverter.dateToTimestamp(since);
    if (_tmpSince == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmpSince);
    }
    __db.assertNotSuspendingTransaction();
    // false: one pass over plain rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
      // No relation fetch here; the items carry no attributes, dates or contacts.
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Item _item;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        final Boolean _tmpHidden;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHidden)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHidden);
        }
        _tmpHidden = _tmp == null ? null : _tmp != 0;
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTitleNormalized;
        _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
        final Long _tmpItemSection;
        if (_cursor.isNull(_cursorIndexOfItemSection)) {
          _tmpItemSection = null;
        } else {
          _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        final String _tmpTextJson;
        _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final Float _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        }
        final Float _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        }
        final java.util.Date _tmpReleaseDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
        final java.util.Date _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
        final java.util.Date _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
        final StringPath _tmpThumbnailPath;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final Long _tmpItemContactCard;
        if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
          _tmpItemContactCard = null;
        } else {
          _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
        }
        _item = new Item(_tmpGuid,_tmpIconId,_tmpIconUrl,_tmpSearchText,_tmpHidden,_tmpSortIndex,_tmpType,_tmpTime,_tmpTitle,_tmpTitleNormalized,_tmpItemSection,_tmpUrl,_tmpSubtitle,_tmpPlace,_tmpText,_tmpTextHtml,_tmpTextJson,_tmpTags,_tmpLatitude,_tmpLongitude,_tmpReleaseDate,_tmpStartDate,_tmpEndDate,_tmpThumbnailPath,_tmpThumbnailUrl,_tmpItemContactCard);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of the items in every section whose url matches, each with its relations.
  @Override
  public LiveData<List<ItemFull>> loadBySectionUrl(final String url) {
    // The subquery gathers the guids of all sections with the url, so sections sharing a url pool
    // their items in one list.
    final String _sql = "SELECT * FROM Item WHERE itemSection IN (SELECT guid FROM Section WHERE url = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url matches no section, and the list is empty.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Section is watched as well, because the subquery reads it: giving a section another url
    // reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Section"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // Copy option as in the other relation readers: the cursor is walked twice.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // Example: a section with 1,200 items gives 1,200 attribute keys, which the fetch splits
          // into two queries when the bind limit is 999.
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_collectionContacts);
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemFull _item_1;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item_1 = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _item_1.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            _item_1.setTextJson(_tmpTextJson);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
            _item_1.setAttributes(_tmpAttributesCollection_1);
            _item_1.setDates(_tmpDatesCollection_1);
            _item_1.setContacts(_tmpContactsCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of items whose titleNormalized or searchText matches a LIKE pattern, with their
  // relations.
  @Override
  public LiveData<List<ItemFull>> search(final String query) {
    // The pattern is used as given: a caller wanting a substring match passes %word%, and % or _
    // typed by the user act as wildcards. SQLite's LIKE ignores case for ASCII letters only.
    final String _sql = "SELECT * FROM Item WHERE titleNormalized LIKE ? OR searchText LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null query makes both LIKE tests NULL, so no item matches.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The same string is bound a second time for the searchText test.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Results refresh on any change to the four tables, not only to Item.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextJson = CursorUtil.getColumnIndexOrThrow(_cursor, "textJson");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // A pattern of % alone matches every item with a non-NULL title or search text, and
          // every such guid then becomes a relation key.
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_collectionContacts);
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemFull _item_1;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item_1 = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _item_1.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            _item_1.setTextJson(_tmpTextJson);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
            _item_1.setAttributes(_tmpAttributesCollection_1);
            _item_1.setDates(_tmpDatesCollection_1);
            _item_1.setContacts(_tmpContactsCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills each item guid's list in _map with its Attribute rows; the map is both the set of keys
  // and the output.
  private void __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(final LongSparseArray<ArrayList<Attribute>> _map) {
    // No keys means nothing to look up.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Over the bind limit, the keys are copied into chunk maps of exactly the limit plus a
      // remainder, each passed back into this method. Chunk maps hold the same list objects as
      // _map, so rows added for a chunk reach the caller's lists. With a limit of 999, 1,500 keys
      // go as 999 then 501.
      LongSparseArray<ArrayList<Attribute>> _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is equal to the limit, not above it, so the recursive call takes the query
        // path below.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder that did not fill a chunk.
      if(_tmpIndex > 0) {
        __fetchRelationshipAttributeAsczJalmevelCityguidePreparatorAttribute(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // attributeItem both selects the rows and routes each one back to its item's list.
    _stringBuilder.append("SELECT `guid`,`path`,`attributeItem`,`sortIndex`,`text`,`type`,`value`,`url` FROM `Attribute` WHERE `attributeItem` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      // keyAt walks the keys in ascending order; the order only sets which placeholder each key
      // takes.
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false: the related rows are read in one pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column's position; without it no row could be routed, so the method returns with
      // the lists left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "attributeItem");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfAttributeItem = CursorUtil.getColumnIndex(_cursor, "attributeItem");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose key is not in the map is skipped.
        ArrayList<Attribute> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Attribute _item_1;
          final long _tmpGuid;
          // getColumnIndex gives -1 for an absent column; the field then takes 0 or null instead
          // of throwing.
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
          }
          final StringPath _tmpPath;
          if (_cursorIndexOfPath == -1) {
            _tmpPath = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPath);
            // The path string becomes a StringPath through the shared converter.
            _tmpPath = __preparatorConverter.stringToPath(_tmp);
          }
          final Long _tmpAttributeItem;
          if (_cursorIndexOfAttributeItem == -1) {
            _tmpAttributeItem = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfAttributeItem)) {
              _tmpAttributeItem = null;
            } else {
              _tmpAttributeItem = _cursor.getLong(_cursorIndexOfAttributeItem);
            }
          }
          final Integer _tmpSortIndex;
          if (_cursorIndexOfSortIndex == -1) {
            _tmpSortIndex = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
          }
          final String _tmpText;
          if (_cursorIndexOfText == -1) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final Integer _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
          }
          final String _tmpValue;
          if (_cursorIndexOfValue == -1) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpUrl;
          if (_cursorIndexOfUrl == -1) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          // Constructor order is guid, path, attributeItem, sortIndex, text, type, value, url. The
          // list keeps cursor order; nothing here sorts by sortIndex.
          _item_1 = new Attribute(_tmpGuid,_tmpPath,_tmpAttributeItem,_tmpSortIndex,_tmpText,_tmpType,_tmpValue,_tmpUrl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each item guid's list in _map with its Date rows, batched like the attribute fetch.
  private void __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(final LongSparseArray<ArrayList<Date>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: 2,100 keys under a limit of 999 run as three queries of 999, 999 and 102 keys;
      // the chunks share their lists with _map.
      LongSparseArray<ArrayList<Date>> _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipDateAsczJalmevelCityguidePreparatorDate(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // dateItem holds the item guid, which routes each Date to its item.
    _stringBuilder.append("SELECT `guid`,`endDate`,`dateItem`,`startDate` FROM `Date` WHERE `dateItem` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false: one pass over the date rows.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "dateItem");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfDateItem = CursorUtil.getColumnIndex(_cursor, "dateItem");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Every key was bound into the IN list, so each row returned finds its list here.
        ArrayList<Date> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Date _item_1;
          final long _tmpGuid;
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
          }
          final java.util.Date _tmpEndDate;
          if (_cursorIndexOfEndDate == -1) {
            _tmpEndDate = null;
          } else {
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfEndDate);
            }
            // The stored Long, or null, goes back through fromTimestamp.
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp);
          }
          final Long _tmpDateItem;
          if (_cursorIndexOfDateItem == -1) {
            _tmpDateItem = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfDateItem)) {
              _tmpDateItem = null;
            } else {
              _tmpDateItem = _cursor.getLong(_cursorIndexOfDateItem);
            }
          }
          final java.util.Date _tmpStartDate;
          if (_cursorIndexOfStartDate == -1) {
            _tmpStartDate = null;
          } else {
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_1);
          }
          // Constructor order puts endDate before dateItem and startDate, as Date declares them.
          _item_1 = new Date(_tmpGuid,_tmpEndDate,_tmpDateItem,_tmpStartDate);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each contact card's list in _map with the contacts pointing at that card.
  private void __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(final LongSparseArray<ArrayList<Contact>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same chunking as the other fetches; chunk maps share their lists with _map.
      LongSparseArray<ArrayList<Contact>> _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipContactAsczJalmevelCityguidePreparatorContact(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The keys are card guids taken from itemContactCard, not item guids.
    _stringBuilder.append("SELECT `guid`,`type`,`value`,`title`,`contactContactCard` FROM `Contact` WHERE `contactContactCard` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactContactCard");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfContactContactCard = CursorUtil.getColumnIndex(_cursor, "contactContactCard");
      while(_cursor.moveToNext()) {
        // Contacts without a card have a NULL key and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Items sharing a card share this list, so one contact row reaches all of them.
          ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Contact _item_1;
            final long _tmpGuid;
            if (_cursorIndexOfGuid == -1) {
              _tmpGuid = 0;
            } else {
              _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            }
            final Integer _tmpType;
            if (_cursorIndexOfType == -1) {
              _tmpType = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
            }
            final String _tmpValue;
            if (_cursorIndexOfValue == -1) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpTitle;
            if (_cursorIndexOfTitle == -1) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpContactContactCard;
            if (_cursorIndexOfContactContactCard == -1) {
              _tmpContactContactCard = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfContactContactCard)) {
                _tmpContactContactCard = null;
              } else {
                _tmpContactContactCard = _cursor.getLong(_cursorIndexOfContactContactCard);
              }
            }
            // Constructor order follows the columns: guid, type, value, title, contactContactCard.
            _item_1 = new Contact(_tmpGuid,_tmpType,_tmpValue,_tmpTitle,_tmpContactContactCard);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
