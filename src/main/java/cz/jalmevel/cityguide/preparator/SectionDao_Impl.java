/*
 * Reads and writes rows of the Section table, turning them into Section, SectionBrief and
 * SectionFull objects and writing Section objects back through the Room library's statement
 * adapters and SQLite cursors. Write methods wrap each batch in one transaction using the three
 * adapters built in the constructor. Read methods either run once on the caller's thread or return
 * LiveData that re-runs the query whenever one of its listed tables changes. Related rows are
 * loaded level by level (section to controls to options, and section to items to attributes, dates
 * and contacts): each level gathers parent keys, runs one IN query per batch of keys, then
 * attaches the children. One shared PreparatorConverter converts path and timestamp columns in
 * both directions.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.jalmevel.cityguide.model.ControlFull;
import cz.jalmevel.cityguide.model.ItemFull;
import cz.jalmevel.cityguide.model.SectionBrief;
import cz.jalmevel.cityguide.model.SectionFull;
import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import cz.jalmevel.et_importer.data.type.StringPath;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SectionDao_Impl extends SectionDao {
  // Database every statement runs against. It also supplies the transaction calls used by the
  // write methods and the invalidation tracker that builds every LiveData result.
  private final RoomDatabase __db;

  // Writes a whole Section per execution. It is built once in the constructor and reused, so all
  // inserts through this DAO share one compiled statement rather than preparing the SQL each time.
  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  // Single converter instance used by every bind and read in this class for path and timestamp
  // columns, so a value written through pathToString is read back through stringToPath on the same
  // object.
  private final PreparatorConverter __preparatorConverter = new PreparatorConverter();

  // Deletes by guid alone. Every other field of the passed Section is ignored, so a Section
  // holding only the right guid is enough to remove a row.
  private final EntityDeletionOrUpdateAdapter<Section> __deletionAdapterOfSection;

  // Rewrites all twelve columns of the row found by the passed object's guid, which is bound
  // twice: once as a column value and once in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Section> __updateAdapterOfSection;

  // Only SQL text and binding rules are set up here. Nothing touches the database until a write
  // method runs, because the adapters prepare their statements when they are first used.
  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a uniqueness constraint, such as a repeated
        // primary key, is removed and the new values are written instead of raising an error. The
        // column order here fixes placeholder positions 1 to 12, which bind() below must follow
        // exactly.
        return "INSERT OR REPLACE INTO `Section` (`guid`,`iconId`,`iconUrl`,`color`,`sortIndex`,`subtitle`,`sectionSection`,`title`,`type`,`url`,`thumbnailPath`,`thumbnailUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // guid is a primitive and is bound as is. Every later column is nullable and binds SQL
        // NULL when its getter returns null, because bindString rejects a null argument and
        // unboxing a null Integer or Long for bindLong would throw.
        stmt.bindLong(1, value.getGuid());
        if (value.getIconId() == null) {
          stmt.bindNull(2);
        } else {
          // The Integer is unboxed and widened to long here; the null check just above is what
          // keeps that unboxing from throwing NullPointerException.
          stmt.bindLong(2, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortIndex());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getSectionSection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSectionSection());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // The path object is converted to text first, and the converter's result, not the raw
        // field, decides between NULL and a string. Any path the converter maps to null is
        // therefore stored as NULL.
        final String _tmp = __preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnailUrl());
        }
      }
    };
    this.__deletionAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // No other column appears in the WHERE clause, so deleting a guid that has no row affects
        // zero rows and raises no error.
        return "DELETE FROM `Section` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and throw. The surrounding
        // transaction in update() then ends without being marked successful, so the whole batch is
        // rolled back. The thirteenth placeholder is the WHERE key.
        return "UPDATE OR ABORT `Section` SET `guid` = ?,`iconId` = ?,`iconUrl` = ?,`color` = ?,`sortIndex` = ?,`subtitle` = ?,`sectionSection` = ?,`title` = ?,`type` = ?,`url` = ?,`thumbnailPath` = ?,`thumbnailUrl` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Binding positions 1 to 12 mirror the insert adapter exactly; a column added to one
        // adapter must be added to the other and to the read mappings below, or the two writes
        // will disagree.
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
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortIndex());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getSectionSection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSectionSection());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        final String _tmp = __preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnailUrl());
        }
        // Position 13 is the WHERE key and comes from the same object, so the row is found by the
        // guid it already has. An object whose guid has no stored row changes nothing and reports
        // nothing.
        stmt.bindLong(13, value.getGuid());
      }
    };
  }

  // Inserts all given sections in one transaction. If any bind or statement throws, none of the
  // rows are kept. An empty array opens and commits an empty transaction.
  @Override
  public void insert(final Section... sections) {
    // Room check that throws if this blocking write is called from inside a suspending
    // transaction, instead of letting it run outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter executes its shared statement once per element, binding each Section through
      // bind() above, in array order.
      __insertionAdapterOfSection.insert(sections);
      // Reached only after every element succeeded. endTransaction in the finally block commits
      // when this mark is set and rolls back otherwise, including when an exception is
      // propagating.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction and rules as the array form. The wildcard type lets callers pass lists
  // declared with a subclass of Section.
  @Override
  public void insert(final List<? extends Section> sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each given section by guid inside one transaction. Sections with no stored row are
  // skipped silently, since a DELETE that matches nothing is not an error. handleMultiple's
  // affected-row count is not returned to the caller.
  @Override
  public void delete(final Section... sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per element in array order; a failure part way through leaves the
      // transaction unmarked, so earlier deletes in the same call are rolled back as well.
      __deletionAdapterOfSection.handleMultiple(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each given section in one transaction, matching rows by guid. Objects whose guid
  // matches no row are silently skipped, while a constraint violation aborts and rolls back the
  // whole call.
  @Override
  public void update(final Section... sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the UPDATE once per element; a guid that matches nothing counts as
      // zero changed rows and raises no exception.
      __updateAdapterOfSection.handleMultiple(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the stored Section rows whose guid is in the list, read synchronously on the calling
  // thread. The SQL is built per call because the placeholder count equals the list size. A null
  // list throws NullPointerException at size(); an empty list gives "IN ()", which SQLite accepts,
  // so the result is empty. With no ORDER BY the row order is SQLite's, and repeated guids in the
  // input do not repeat rows.
  @Override
  public List<Section> getList(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Section WHERE guid IN (");
    final int _inputSize = guids.size();
    // Appends one "?" per element separated by commas; for example three guids produce "IN
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters plus one per list element. This count must equal the placeholders
    // appended above, or binding would go out of range or leave placeholders unbound.
    final int _argCount = 0 + _inputSize;
    // Takes a statement object from Room's shared pool sized for _argCount; the finally block
    // below hands it back with release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      // A null element binds SQL NULL, and guid IN (NULL) matches no row, so null entries have no
      // effect on the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil the cursor will be read in a single forward pass, so it need not be
    // copied for rewinding.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast with IllegalArgumentException when the table lacks a
      // column, keeping this mapping in step with the entity's columns instead of reading wrong
      // positions.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      // Capacity taken from the row count so the list does not grow while rows are added.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Section _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpIconId;
        // Nullable numeric columns need this isNull test because getInt cannot return null; on
        // Android's SQLite cursors a NULL reads as 0, which could not be told apart from a stored
        // 0.
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        // Text columns are read without a test because getString already returns null for a NULL
        // column.
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final Long _tmpSectionSection;
        if (_cursor.isNull(_cursorIndexOfSectionSection)) {
          _tmpSectionSection = null;
        } else {
          _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final StringPath _tmpThumbnailPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
        // Stored text is turned back into a StringPath by the same converter that wrote it in the
        // insert and update adapters.
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        // Constructor arguments follow the table's column order; if Section's constructor
        // parameters change order, this call must change with them.
        _item_1 = new Section(_tmpGuid,_tmpIconId,_tmpIconUrl,_tmpColor,_tmpSortIndex,_tmpSubtitle,_tmpSectionSection,_tmpTitle,_tmpType,_tmpUrl,_tmpThumbnailPath,_tmpThumbnailUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws, so a
      // failed read leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData that emits the section with this guid together with its controls and their
  // options, or null when no row matches. The query runs on Room's background executor while the
  // LiveData is active, and again after any change to Option, Control or Section, so edits to
  // child rows also cause a new emission.
  @Override
  public LiveData<SectionBrief> loadBriefByGuid(final long guid) {
    final String _sql = "SELECT * from Section WHERE guid = ? LIMIT 1";
    // The statement is bound once here and kept for the whole life of the LiveData, which re-runs
    // it on each refresh; that is why it is released in finalize() and not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // The table array decides which changes re-trigger the query, and it names every table this
    // mapping reads, including the nested Option table. false means the callable does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Option","Control","Section"}, false, new Callable<SectionBrief>() {
      @Override
      public SectionBrief call() throws Exception {
        // true lets DBUtil copy the cursor when needed, because it is walked twice: once to
        // collect section keys and again to build the result.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // Maps each section guid to the list that will receive its controls. It is filled in a
          // first pass so the child query can fetch controls for all parents with one IN list.
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            // Get-then-put keeps exactly one list per guid, so a guid seen twice is bound only
            // once in the child query.
            if (_collectionControls.get(_tmpKey) == null) {
              _collectionControls.put(_tmpKey, new ArrayList<ControlFull>());
            }
          }
          // Rewinds to before the first row so the build step below starts again at the top after
          // the key pass.
          _cursor.moveToPosition(-1);
          // Fills the lists in the map in place. It must run after the key pass and before the
          // build step; otherwise every section would get an empty controls list.
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          final SectionBrief _result;
          // LIMIT 1 allows at most one row. When there is none, moveToFirst fails and the LiveData
          // emits null rather than an empty object.
          if(_cursor.moveToFirst()) {
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            // Fallback for a guid with no entry. Each guid from the key pass already has a list,
            // which stays empty when no Control row points at that section.
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            // SectionBrief is filled through setters, unlike Section, which takes all values
            // through its constructor.
            _result = new SectionBrief();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            // The list attached here is the same object the fetch helper filled, so it already
            // holds every ControlFull for this section with their options.
            _result.setControls(_tmpControlsCollection);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the bound statement to the pool when this callable is garbage-collected, since the
      // LiveData may re-run it any number of times until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Like the brief lookup by guid, but also attaches the section's items, each with its
  // attributes, dates and contacts. The invalidation array therefore lists all seven tables read
  // along the way, so a change to any of them re-emits.
  @Override
  public LiveData<SectionFull> loadFullByGuid(final long guid) {
    final String _sql = "SELECT * from Section WHERE guid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // A change to any of these seven tables re-runs the whole load, including all nested child
    // queries, even when the changed row belongs to another section.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<SectionFull>() {
      @Override
      public SectionFull call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // Two maps keyed by the same section guid, one for Item children and one for Control
          // children; both get their keys in the same first pass over the cursor.
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionItems.get(_tmpKey) == null) {
              _collectionItems.put(_tmpKey, new ArrayList<ItemFull>());
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionControls.get(_tmpKey_1) == null) {
              _collectionControls.put(_tmpKey_1, new ArrayList<ControlFull>());
            }
          }
          _cursor.moveToPosition(-1);
          // Items and controls do not depend on each other, so these two calls can run in either
          // order, but both must finish before the build step reads the maps.
          __fetchRelationshipItemAsczEternalCityguideModelItemFull(_collectionItems);
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          final SectionFull _result;
          if(_cursor.moveToFirst()) {
            ArrayList<ItemFull> _tmpItemsCollection;
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfGuid);
            // A missing entry gives an empty item list, so getItems() on the result is never null
            // after this method.
            _tmpItemsCollection = _collectionItems.get(_tmpKey_2);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
            }
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpControlsCollection = _collectionControls.get(_tmpKey_3);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            // SectionFull carries the same scalar fields as SectionBrief plus items, and every
            // field is set through a setter.
            _result = new SectionFull();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            // Both child lists are attached after the scalar fields; each is the same object the
            // matching fetch helper filled.
            _result.setItems(_tmpItemsCollection);
            _result.setControls(_tmpControlsCollection);
          } else {
            // No row for this guid: the LiveData emits null, so observers must handle a null
            // SectionFull.
            _result = null;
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

  // Emits every Section row with this guid as a list of SectionFull, each with items and controls.
  // There is no LIMIT, and a guid with no row yields an empty list instead of null. Rows come in
  // the order SQLite returns them.
  @Override
  public LiveData<List<SectionFull>> loadFullsByGuid(final long guid) {
    final String _sql = "SELECT * from Section WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<List<SectionFull>>() {
      @Override
      public List<SectionFull> call() throws Exception {
        // true because the cursor is rewound after the key pass and read a second time to build
        // the list.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // Keys gathered once per distinct guid; repeated rows with one guid add no extra
          // parameters to the child queries.
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionItems.get(_tmpKey) == null) {
              _collectionItems.put(_tmpKey, new ArrayList<ItemFull>());
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionControls.get(_tmpKey_1) == null) {
              _collectionControls.put(_tmpKey_1, new ArrayList<ControlFull>());
            }
          }
          // Rewinds so the build loop below visits every row again from the top.
          _cursor.moveToPosition(-1);
          __fetchRelationshipItemAsczEternalCityguideModelItemFull(_collectionItems);
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          // Built in the second pass; capacity is the row count taken from the same cursor.
          final List<SectionFull> _result = new ArrayList<SectionFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionFull _item;
            ArrayList<ItemFull> _tmpItemsCollection;
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfGuid);
            // A list is looked up per row, not per distinct guid, so two rows sharing a guid
            // receive the same list objects for items and controls.
            _tmpItemsCollection = _collectionItems.get(_tmpKey_2);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
            }
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpControlsCollection = _collectionControls.get(_tmpKey_3);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            _item = new SectionFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _item.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            // The items and controls lists attached here are the ones filled by the fetch helpers
            // above, not copies made for this row.
            _item.setItems(_tmpItemsCollection);
            _item.setControls(_tmpControlsCollection);
            _result.add(_item);
          }
          // Empty when no row matched; the LiveData emits that empty list rather than null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement only when this callable is collected, because every
        // refresh of the LiveData reuses the same bound statement.
        _statement.release();
      }
    });
  }

  // Emits all sections whose type equals the argument, sorted by sort index, each with its
  // controls and options. Rows whose type is NULL never match. An empty list is emitted when none
  // match.
  @Override
  public LiveData<List<SectionBrief>> loadBriefByType(final int type) {
    // SortIndex matches the sortIndex column because SQLite compares column names without regard
    // to case. In this ascending order SQLite places rows with a NULL sort index first.
    final String _sql = "SELECT * from Section WHERE type = ? ORDER BY SortIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for binding; the type column is read back with getInt.
    _statement.bindLong(_argIndex, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Option","Control","Section"}, false, new Callable<List<SectionBrief>>() {
      @Override
      public List<SectionBrief> call() throws Exception {
        // true because the cursor is walked twice around the control fetch.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // One control list per section guid found by the type filter; all of them are filled by
          // a single helper call, which batches when there are more keys than the bind limit.
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionControls.get(_tmpKey) == null) {
              _collectionControls.put(_tmpKey, new ArrayList<ControlFull>());
            }
          }
          // Rewinds before the build loop so the list starts at the first row in sort-index order.
          _cursor.moveToPosition(-1);
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          // Row order from the ORDER BY is kept because sections are appended in cursor order.
          final List<SectionBrief> _result = new ArrayList<SectionBrief>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionBrief _item;
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            // Every guid in this result got a list in the key pass, so the empty-list fallback
            // only covers a lookup that finds nothing.
            _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            _item = new SectionBrief();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _item.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            // Controls inside each list keep the order in which the Control query returned them;
            // no sort is applied to them here.
            _item.setControls(_tmpControlsCollection);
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

  // Emits the first section whose url equals the argument, with its controls and options, or null
  // when none match. A null argument is bound as SQL NULL, and url = NULL is never true, so a null
  // url always yields null.
  @Override
  public LiveData<SectionBrief> loadBriefByUrl(final String url) {
    // LIMIT 1 without ORDER BY: when several sections share a url, which one is emitted is left to
    // SQLite.
    final String _sql = "SELECT * from Section WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // The same three tables as the guid lookup, so control and option edits re-run this url lookup
    // too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Option","Control","Section"}, false, new Callable<SectionBrief>() {
      @Override
      public SectionBrief call() throws Exception {
        // true because the key pass and the build step read the same cursor twice.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // Child lists are keyed by the section's guid, not by its url; the url only selects the
          // row.
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionControls.get(_tmpKey) == null) {
              _collectionControls.put(_tmpKey, new ArrayList<ControlFull>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          final SectionBrief _result;
          // Null is emitted when no section has this url.
          if(_cursor.moveToFirst()) {
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            _result = new SectionBrief();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            // Attaches the controls collected for this section's guid, each already carrying its
            // options.
            _result.setControls(_tmpControlsCollection);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement holds the bound url for as long as the LiveData lives; it goes back to the
        // pool only at collection.
        _statement.release();
      }
    });
  }

  // Runs on the calling thread and returns the first section that matches either the guid or the
  // url, with its controls, or null. With no ORDER BY, which row LIMIT 1 picks when the guid
  // matches one section and the url another is left to SQLite. A null url leaves only the guid
  // test able to match.
  @Override
  public SectionBrief loadBriefByGuidOrUrl(final long guid, final String url) {
    final String _sql = "SELECT * from Section WHERE guid = ? OR url = ? LIMIT 1";
    // Two parameters: position 1 is the guid and position 2 the url, in the order they appear in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Room check that this blocking read is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // true even for a single row, because the key pass and the build step still walk the cursor
    // twice.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      // Holds at most one key because of LIMIT 1, so the control fetch below runs a single small
      // IN query.
      final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        if (_collectionControls.get(_tmpKey) == null) {
          _collectionControls.put(_tmpKey, new ArrayList<ControlFull>());
        }
      }
      // Rewinds so moveToFirst below reads the same single row again.
      _cursor.moveToPosition(-1);
      __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
      final SectionBrief _result;
      if(_cursor.moveToFirst()) {
        ArrayList<ControlFull> _tmpControlsCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
        _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
        if (_tmpControlsCollection == null) {
          _tmpControlsCollection = new ArrayList<ControlFull>();
        }
        _result = new SectionBrief();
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
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        _result.setSortIndex(_tmpSortIndex);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final Long _tmpSectionSection;
        if (_cursor.isNull(_cursorIndexOfSectionSection)) {
          _tmpSectionSection = null;
        } else {
          _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
        }
        _result.setSectionSection(_tmpSectionSection);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final StringPath _tmpThumbnailPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
        _result.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        // Controls are attached last, after all scalar fields are set from the same row.
        _result.setControls(_tmpControlsCollection);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData methods, this method owns its statement for a single run, so it
      // releases it right after closing the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the sections with this guid as full objects ordered by sort index. Apart from the ORDER
  // BY, it maps rows and attaches items and controls the same way loadFullsByGuid does.
  @Override
  public LiveData<List<SectionFull>> loadFullPre21(final long guid) {
    // The sort only matters when several rows share this guid; rows with a NULL sort index come
    // first.
    final String _sql = "SELECT * from Section WHERE guid = ? ORDER BY SortIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // Same seven-table invalidation list as the other full loads, since items, attributes, dates,
    // contacts, controls and options are all read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<List<SectionFull>>() {
      @Override
      public List<SectionFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // One list per distinct section guid for items and one for controls, filled together in
          // the key pass.
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionItems.get(_tmpKey) == null) {
              _collectionItems.put(_tmpKey, new ArrayList<ItemFull>());
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionControls.get(_tmpKey_1) == null) {
              _collectionControls.put(_tmpKey_1, new ArrayList<ControlFull>());
            }
          }
          // Rewinds so the build loop reproduces the sort-index order of the cursor.
          _cursor.moveToPosition(-1);
          __fetchRelationshipItemAsczEternalCityguideModelItemFull(_collectionItems);
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          // Rows are appended in cursor order, so the ORDER BY carries through to the emitted
          // list.
          final List<SectionFull> _result = new ArrayList<SectionFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionFull _item;
            ArrayList<ItemFull> _tmpItemsCollection;
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpItemsCollection = _collectionItems.get(_tmpKey_2);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
            }
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpControlsCollection = _collectionControls.get(_tmpKey_3);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            _item = new SectionFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _item.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            // Items within the list keep the order returned by the Item query; no sort by their
            // own sort index is applied here.
            _item.setItems(_tmpItemsCollection);
            _item.setControls(_tmpControlsCollection);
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

  // Runs a caller-supplied query and maps its rows to SectionFull with items and controls. Because
  // the query's shape is not fixed, columns are found with getColumnIndex, which returns -1 when
  // absent, and each field is set only when its column exists. The LiveData re-runs on changes to
  // the fixed seven-table list, whatever tables the query actually reads.
  @Override
  public LiveData<List<SectionFull>> loadFullByQuery(SupportSQLiteQuery query) {
    // Kept in a final local so the anonymous callable can capture it; the same query object is
    // executed again on every refresh.
    final SupportSQLiteQuery _internalQuery = query;
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<List<SectionFull>>() {
      @Override
      public List<SectionFull> call() throws Exception {
        // true because the cursor is read twice, once for keys and once for objects.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, true, null);
        try {
          // getColumnIndex, unlike the throwing variant used elsewhere, lets a query return only
          // some of these columns.
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndex(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndex(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(_cursor, "thumbnailUrl");
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            // Items and controls are keyed by the guid column, so the query must return guid for
            // its sections to get their children.
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionItems.get(_tmpKey) == null) {
              _collectionItems.put(_tmpKey, new ArrayList<ItemFull>());
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            if (_collectionControls.get(_tmpKey_1) == null) {
              _collectionControls.put(_tmpKey_1, new ArrayList<ControlFull>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipItemAsczEternalCityguideModelItemFull(_collectionItems);
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_collectionControls);
          final List<SectionFull> _result = new ArrayList<SectionFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionFull _item;
            ArrayList<ItemFull> _tmpItemsCollection;
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpItemsCollection = _collectionItems.get(_tmpKey_2);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
            }
            ArrayList<ControlFull> _tmpControlsCollection;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpControlsCollection = _collectionControls.get(_tmpKey_3);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
            }
            _item = new SectionFull();
            // -1 means the query did not return this column; the field then keeps whatever value a
            // new SectionFull starts with.
            if (_cursorIndexOfGuid != -1) {
              final long _tmpGuid;
              _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
              _item.setGuid(_tmpGuid);
            }
            if (_cursorIndexOfIconId != -1) {
              final Integer _tmpIconId;
              if (_cursor.isNull(_cursorIndexOfIconId)) {
                _tmpIconId = null;
              } else {
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
              }
              _item.setIconId(_tmpIconId);
            }
            if (_cursorIndexOfIconUrl != -1) {
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              _item.setIconUrl(_tmpIconUrl);
            }
            if (_cursorIndexOfColor != -1) {
              final String _tmpColor;
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
              _item.setColor(_tmpColor);
            }
            if (_cursorIndexOfSortIndex != -1) {
              final Integer _tmpSortIndex;
              if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                _tmpSortIndex = null;
              } else {
                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
              }
              _item.setSortIndex(_tmpSortIndex);
            }
            if (_cursorIndexOfSubtitle != -1) {
              final String _tmpSubtitle;
              _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
              _item.setSubtitle(_tmpSubtitle);
            }
            if (_cursorIndexOfSectionSection != -1) {
              final Long _tmpSectionSection;
              if (_cursor.isNull(_cursorIndexOfSectionSection)) {
                _tmpSectionSection = null;
              } else {
                _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
              }
              _item.setSectionSection(_tmpSectionSection);
            }
            if (_cursorIndexOfTitle != -1) {
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
            }
            if (_cursorIndexOfType != -1) {
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              _item.setType(_tmpType);
            }
            if (_cursorIndexOfUrl != -1) {
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
            }
            if (_cursorIndexOfThumbnailPath != -1) {
              final StringPath _tmpThumbnailPath;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
              // The thumbnail column goes through the same converter as the fixed queries, so a
              // raw query must return it in the stored text form.
              _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp);
              _item.setThumbnailPath(_tmpThumbnailPath);
            }
            if (_cursorIndexOfThumbnailUrl != -1) {
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              _item.setThumbnailUrl(_tmpThumbnailUrl);
            }
            // Child lists are attached even when some scalar columns were missing, because they
            // depend only on the guid key.
            _item.setItems(_tmpItemsCollection);
            _item.setControls(_tmpControlsCollection);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Fills each list in _map with the Option rows whose optionControl equals that list's key, where
  // the keys are control guids. An empty map returns at once without a query. Rows are matched to
  // lists by their key, so each option lands in its own control's list.
  private void __fetchRelationshipOptionAsczEternalCityguidePreparatorOption(
      final LongSparseArray<ArrayList<Option>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // More keys than the bind limit: keys are copied into sub-maps of at most
      // MAX_BIND_PARAMETER_CNT entries, and each sub-map is fetched by a recursive call. Sub-maps
      // hold the same list objects as _map, so results still land in the caller's lists. With a
      // limit of 999, 2100 keys run as batches of 999, 999 and 102.
      LongSparseArray<ArrayList<Option>> _tmpInnerMap = new LongSparseArray<ArrayList<Option>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched and a fresh sub-map started; the counter resets so the next
        // batch counts from zero.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipOptionAsczEternalCityguidePreparatorOption(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Option>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the remainder. It is skipped when the key count is an exact multiple of the limit;
      // for example 1998 keys give two full batches and no third call.
      if (_tmpIndex > 0) {
        __fetchRelationshipOptionAsczEternalCityguidePreparatorOption(_tmpInnerMap);
      }
      // Stops here so the single-query path below does not run again with all keys at once.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly, and the index lookups below match them by name.
    _stringBuilder.append("SELECT `guid`,`sortIndex`,`iosPredicate`,`androidPredicate`,`value`,`name`,`type`,`iconId`,`iconUrl`,`optionControl` FROM `Option` WHERE `optionControl` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order; LongSparseArray keeps keys sorted ascending, which
    // has no effect on an IN test.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false because this level has no children of its own, so the cursor is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is absent, no row can be matched to a parent, so the lists are left as
      // they were; the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "optionControl");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfIosPredicate = CursorUtil.getColumnIndex(_cursor, "iosPredicate");
      final int _cursorIndexOfAndroidPredicate = CursorUtil.getColumnIndex(_cursor, "androidPredicate");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
      final int _cursorIndexOfOptionControl = CursorUtil.getColumnIndex(_cursor, "optionControl");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Each key bound above has a list, so the null test only skips rows whose key is not in
        // this map.
        final ArrayList<Option> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Option _item_1;
          final long _tmpGuid;
          // A missing column falls back to 0 for the primitive guid and null for every boxed or
          // text field, so the Option constructor always gets a full argument list.
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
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
          final String _tmpIosPredicate;
          if (_cursorIndexOfIosPredicate == -1) {
            _tmpIosPredicate = null;
          } else {
            _tmpIosPredicate = _cursor.getString(_cursorIndexOfIosPredicate);
          }
          final String _tmpAndroidPredicate;
          if (_cursorIndexOfAndroidPredicate == -1) {
            _tmpAndroidPredicate = null;
          } else {
            _tmpAndroidPredicate = _cursor.getString(_cursorIndexOfAndroidPredicate);
          }
          final String _tmpValue;
          if (_cursorIndexOfValue == -1) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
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
          final Integer _tmpIconId;
          if (_cursorIndexOfIconId == -1) {
            _tmpIconId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
          }
          final String _tmpIconUrl;
          if (_cursorIndexOfIconUrl == -1) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          }
          final Long _tmpOptionControl;
          if (_cursorIndexOfOptionControl == -1) {
            _tmpOptionControl = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfOptionControl)) {
              _tmpOptionControl = null;
            } else {
              _tmpOptionControl = _cursor.getLong(_cursorIndexOfOptionControl);
            }
          }
          // Arguments follow the SELECT column order, and the option joins its control's list in
          // cursor order.
          _item_1 = new Option(_tmpGuid,_tmpSortIndex,_tmpIosPredicate,_tmpAndroidPredicate,_tmpValue,_tmpName,_tmpType,_tmpIconId,_tmpIconUrl,_tmpOptionControl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map, keyed by section guid, with ControlFull objects for the Control rows
  // whose controlSection equals that key, each carrying its options. It is itself a parent level:
  // a first pass gathers control guids, the Option helper loads all their options, then a second
  // pass builds the controls.
  private void __fetchRelationshipControlAsczEternalCityguideModelControlFull(
      final LongSparseArray<ArrayList<ControlFull>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same batching as the option helper; each recursive call runs its own Control query and its
      // own nested option fetch for that batch.
      LongSparseArray<ArrayList<ControlFull>> _tmpInnerMap = new LongSparseArray<ArrayList<ControlFull>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipControlAsczEternalCityguideModelControlFull(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ControlFull>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipControlAsczEternalCityguideModelControlFull(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `guid`,`iconId`,`iconUrl`,`controlSection`,`type`,`url`,`value` FROM `Control` WHERE `controlSection` IN (");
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
    // true because this cursor is rewound after the option keys are gathered.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // The section key column; if it is absent, nothing can be attached and the method returns
      // with the lists untouched.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "controlSection");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
      final int _cursorIndexOfControlSection = CursorUtil.getColumnIndex(_cursor, "controlSection");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      // Keyed by control guid, not by section guid; the option helper tests these keys against
      // optionControl.
      final LongSparseArray<ArrayList<Option>> _collectionOptions = new LongSparseArray<ArrayList<Option>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        if (_collectionOptions.get(_tmpKey) == null) {
          _collectionOptions.put(_tmpKey, new ArrayList<Option>());
        }
      }
      // Rewinds so the second pass sees every control row again.
      _cursor.moveToPosition(-1);
      // Must finish before the second pass, which reads the filled option lists when building each
      // control.
      __fetchRelationshipOptionAsczEternalCityguidePreparatorOption(_collectionOptions);
      while (_cursor.moveToNext()) {
        // The controlSection value chooses which section's list receives this control.
        final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ControlFull> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final ControlFull _item_1;
          ArrayList<Option> _tmpOptionsCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfGuid);
          // A control with no Option rows still has an empty list from the key pass, so
          // getOptions() is never null.
          _tmpOptionsCollection = _collectionOptions.get(_tmpKey_2);
          if (_tmpOptionsCollection == null) {
            _tmpOptionsCollection = new ArrayList<Option>();
          }
          _item_1 = new ControlFull();
          // The explicit column list above makes all of these indexes present, so each setter runs
          // for every row of this query.
          if (_cursorIndexOfGuid != -1) {
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
          }
          if (_cursorIndexOfIconId != -1) {
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
          }
          if (_cursorIndexOfIconUrl != -1) {
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
          }
          if (_cursorIndexOfControlSection != -1) {
            final Long _tmpControlSection;
            if (_cursor.isNull(_cursorIndexOfControlSection)) {
              _tmpControlSection = null;
            } else {
              _tmpControlSection = _cursor.getLong(_cursorIndexOfControlSection);
            }
            _item_1.setControlSection(_tmpControlSection);
          }
          if (_cursorIndexOfType != -1) {
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
          }
          if (_cursorIndexOfUrl != -1) {
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
          }
          if (_cursorIndexOfValue != -1) {
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item_1.setValue(_tmpValue);
          }
          // Options are attached before the control is added to its section's list.
          _item_1.setOptions(_tmpOptionsCollection);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills lists keyed by item guid with Attribute rows whose attributeItem matches. This is a leaf
  // level, so there is one pass and no nested fetch. The path column is converted to StringPath by
  // the shared converter.
  private void __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(
      final LongSparseArray<ArrayList<Attribute>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches of at most MAX_BIND_PARAMETER_CNT item guids, each written into the caller's own
      // lists through the shared list objects.
      LongSparseArray<ArrayList<Attribute>> _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `guid`,`path`,`attributeItem`,`sortIndex`,`text`,`type`,`value`,`url` FROM `Attribute` WHERE `attributeItem` IN (");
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
      // With no attributeItem column no row can be placed, so the method returns and the lists
      // stay empty.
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
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Attribute> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Attribute _item_1;
          final long _tmpGuid;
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
            // Path text is converted as it is read; a NULL path reaches the converter as a null
            // String.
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
          // Arguments follow the column order of the SELECT, and the attribute joins its item's
          // list in cursor order.
          _item_1 = new Attribute(_tmpGuid,_tmpPath,_tmpAttributeItem,_tmpSortIndex,_tmpText,_tmpType,_tmpValue,_tmpUrl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills lists keyed by item guid with Date rows whose dateItem matches. Start and end are stored
  // as numbers; a NULL stays a null Long when handed to the converter, so the converter decides
  // what a missing timestamp becomes.
  private void __fetchRelationshipDateAsczEternalCityguidePreparatorDate(
      final LongSparseArray<ArrayList<Date>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same batching as the other helpers; a batch count that is an exact multiple of the limit
      // leaves no trailing call.
      LongSparseArray<ArrayList<Date>> _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the dateItem column is absent, no row can be placed, so the method returns with the
      // lists unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "dateItem");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfDateItem = CursorUtil.getColumnIndex(_cursor, "dateItem");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Date> _tmpRelation = _map.get(_tmpKey);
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
            // The numeric timestamp becomes a java.util.Date through the shared converter, the
            // same one used for item dates.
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
          // Arguments follow the SELECT column order: guid, endDate, dateItem, startDate.
          _item_1 = new Date(_tmpGuid,_tmpEndDate,_tmpDateItem,_tmpStartDate);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills lists keyed by contact-card value with the Contact rows whose contactContactCard
  // matches. The keys come from items' itemContactCard column, not from item guids. Rows with a
  // NULL card key are skipped before any lookup.
  private void __fetchRelationshipContactAsczEternalCityguidePreparatorContact(
      final LongSparseArray<ArrayList<Contact>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches card keys at the bind limit; each batch writes into the lists held by the caller's
      // map.
      LongSparseArray<ArrayList<Contact>> _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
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
      // Without this column no contact can be placed, so the method returns and the lists stay
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactContactCard");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfContactContactCard = CursorUtil.getColumnIndex(_cursor, "contactContactCard");
      while (_cursor.moveToNext()) {
        // Unlike the other leaf helpers, this one tests the key for NULL first, so a contact
        // without a card is never looked up.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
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
            // Each contact is added to the list for its card value; every item sharing that card
            // sees it.
            _item_1 = new Contact(_tmpGuid,_tmpType,_tmpValue,_tmpTitle,_tmpContactContactCard);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills lists keyed by section guid with ItemFull objects for the Item rows whose itemSection
  // matches. Attributes and dates are attached by item guid and contacts by the item's contact
  // card. Like the Control helper, it reads the cursor twice around its child fetches.
  private void __fetchRelationshipItemAsczEternalCityguideModelItemFull(
      final LongSparseArray<ArrayList<ItemFull>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches section guids at the bind limit; each batch runs its own Item query and its own
      // three nested fetches.
      LongSparseArray<ArrayList<ItemFull>> _tmpInnerMap = new LongSparseArray<ArrayList<ItemFull>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipItemAsczEternalCityguideModelItemFull(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ItemFull>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipItemAsczEternalCityguideModelItemFull(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Twenty-six columns, all named explicitly; the index lookups below rely on these names.
    _stringBuilder.append("SELECT `guid`,`iconId`,`iconUrl`,`searchText`,`hidden`,`sortIndex`,`type`,`time`,`title`,`titleNormalized`,`itemSection`,`url`,`subtitle`,`place`,`text`,`textHtml`,`textJson`,`tags`,`latitude`,`longitude`,`releaseDate`,`startDate`,`endDate`,`thumbnailPath`,`thumbnailUrl`,`itemContactCard` FROM `Item` WHERE `itemSection` IN (");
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
    // true because the cursor is rewound after gathering keys for the three child maps.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Without the itemSection column no item can be placed under a section, so the method
      // returns early.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "itemSection");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndex(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndex(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndex(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndex(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndex(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndex(_cursor, "textHtml");
      final int _cursorIndexOfTextJson = CursorUtil.getColumnIndex(_cursor, "textJson");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndex(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndex(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndex(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndex(_cursor, "itemContactCard");
      // Three child maps: attributes and dates use the item guid, while contacts use
      // itemContactCard, so items sharing one card value share one contact list.
      final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
      final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
      final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        if (_collectionAttributes.get(_tmpKey) == null) {
          _collectionAttributes.put(_tmpKey, new ArrayList<Attribute>());
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
        if (_collectionDates.get(_tmpKey_1) == null) {
          _collectionDates.put(_tmpKey_1, new ArrayList<Date>());
        }
        // An item with a NULL contact card adds no key, so it takes no parameter in the contact
        // query.
        if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
          if (_collectionContacts.get(_tmpKey_2) == null) {
            _collectionContacts.put(_tmpKey_2, new ArrayList<Contact>());
          }
        }
      }
      // Rewinds before the child fetches so the build pass can start again at the first item row.
      _cursor.moveToPosition(-1);
      // All three child fetches finish before any ItemFull is built; each batches on its own when
      // its key count exceeds the limit.
      __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
      __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
      __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
      while (_cursor.moveToNext()) {
        // The itemSection value chooses which section's list receives this item.
        final long _tmpKey_3 = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ItemFull> _tmpRelation = _map.get(_tmpKey_3);
        if (_tmpRelation != null) {
          final ItemFull _item_1;
          ArrayList<Attribute> _tmpAttributesCollection;
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
          _tmpAttributesCollection = _collectionAttributes.get(_tmpKey_4);
          if (_tmpAttributesCollection == null) {
            _tmpAttributesCollection = new ArrayList<Attribute>();
          }
          ArrayList<Date> _tmpDatesCollection;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfGuid);
          _tmpDatesCollection = _collectionDates.get(_tmpKey_5);
          if (_tmpDatesCollection == null) {
            _tmpDatesCollection = new ArrayList<Date>();
          }
          ArrayList<Contact> _tmpContactsCollection;
          final long _tmpKey_6;
          // An item without a card, or with a card that has no list, gets a fresh empty list, so
          // getContacts() is never null.
          if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
            _tmpKey_6 = _cursor.getLong(_cursorIndexOfItemContactCard);
            _tmpContactsCollection = _collectionContacts.get(_tmpKey_6);
          } else {
            _tmpContactsCollection = null;
          }
          if (_tmpContactsCollection == null) {
            _tmpContactsCollection = new ArrayList<Contact>();
          }
          _item_1 = new ItemFull();
          if (_cursorIndexOfGuid != -1) {
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
          }
          if (_cursorIndexOfIconId != -1) {
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
          }
          if (_cursorIndexOfIconUrl != -1) {
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
          }
          if (_cursorIndexOfSearchText != -1) {
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
          }
          if (_cursorIndexOfHidden != -1) {
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            // Stored as an integer: NULL stays null, 0 becomes false and any other value, for
            // example 1 or 2, becomes true.
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _item_1.setHidden(_tmpHidden);
          }
          if (_cursorIndexOfSortIndex != -1) {
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
          }
          if (_cursorIndexOfType != -1) {
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
          }
          if (_cursorIndexOfTime != -1) {
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
          }
          if (_cursorIndexOfTitle != -1) {
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
          }
          if (_cursorIndexOfTitleNormalized != -1) {
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
          }
          if (_cursorIndexOfItemSection != -1) {
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
          }
          if (_cursorIndexOfUrl != -1) {
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
          }
          if (_cursorIndexOfSubtitle != -1) {
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
          }
          if (_cursorIndexOfPlace != -1) {
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
          }
          if (_cursorIndexOfText != -1) {
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
          }
          if (_cursorIndexOfTextHtml != -1) {
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
          }
          if (_cursorIndexOfTextJson != -1) {
            final String _tmpTextJson;
            _tmpTextJson = _cursor.getString(_cursorIndexOfTextJson);
            _item_1.setTextJson(_tmpTextJson);
          }
          if (_cursorIndexOfTags != -1) {
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
          }
          if (_cursorIndexOfLatitude != -1) {
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              // Read through getFloat, so the value here has float precision whatever the column
              // holds.
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
          }
          if (_cursorIndexOfLongitude != -1) {
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
          }
          if (_cursorIndexOfReleaseDate != -1) {
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            // Each of the three timestamp columns goes through the same converter as the Date
            // table, so all item dates share one format.
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
          }
          if (_cursorIndexOfStartDate != -1) {
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
          }
          if (_cursorIndexOfEndDate != -1) {
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
          }
          if (_cursorIndexOfThumbnailPath != -1) {
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            // Converted the same way as the section's thumbnail path, by the shared converter.
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
          }
          if (_cursorIndexOfThumbnailUrl != -1) {
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
          }
          if (_cursorIndexOfItemContactCard != -1) {
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
          }
          // All three child lists are attached after the scalar fields and before the item joins
          // its section's list.
          _item_1.setAttributes(_tmpAttributesCollection);
          _item_1.setDates(_tmpDatesCollection);
          _item_1.setContacts(_tmpContactsCollection);
          // Items join their section's list in the order the Item query returned them.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
