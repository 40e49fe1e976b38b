/*
 * Opens the app's content database, creating, checking or dropping its ten tables through a
 * RoomOpenHelper delegate, and hands out one DAO per table group. createOpenHelper plugs the
 * delegate into the SQLite helper built from the DatabaseConfiguration. Room then calls
 * createAllTables for a new file, dropAllTables on a destructive migration, onValidateSchema to
 * compare each table with the expected columns, and onOpen to register the connection and start
 * the InvalidationTracker. The tracker's table list, from createInvalidationTracker, tells
 * observers about writes. clearAllTables empties every table in one transaction, and each DAO
 * getter builds its implementation once and caches it in a volatile field shared by all threads.
 */
package cz.jalmevel.cityguide.preparator;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import cz.jalmevel.et_importer.data.dao.CommandDao;
import cz.jalmevel.et_importer.data.dao.CommandDao_Impl;
import cz.jalmevel.et_importer.data.dao.ContentDao;
import cz.jalmevel.et_importer.data.dao.ContentDao_Impl;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Every SQL string and column map below uses the exact table and column names the entity classes
 * map to, so renaming an entity field means changing the CREATE statement, the validation map and
 * the DAO queries together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityguideDatabase_Impl extends CityguideDatabase {
  // Volatile so that a thread taking the unlocked fast path in itemDao sees the object only after
  // its constructor has finished; the other nine DAO fields follow the same rule.
  private volatile ItemDao _itemDao;

  private volatile ControlDao _controlDao;

  private volatile AttributeDao _attributeDao;

  private volatile OptionDao _optionDao;

  // CommandDao and ContentDao are the DAOs imported from et_importer, matching the Command and
  // Content entity classes named in onValidateSchema's messages.
  private volatile CommandDao _commandDao;

  private volatile DateDao _dateDao;

  private volatile SectionDao _sectionDao;

  private volatile ContactDao _contactDao;

  private volatile ContactCardDao _contactCardDao;

  private volatile ContentDao _contentDao;

  // Builds the helper Room uses for every connection. The delegate holds the schema, and the
  // helper calls it only when the file is created, upgraded, downgraded or opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 29 is compared with the file's user_version; when they differ, Room runs the
    // registered migrations or, if allowed, drops and recreates the tables. The first trailing
    // hash must equal the one createAllTables writes into room_master_table, or opening fails as a
    // schema mismatch; the second is accepted for files stamped under the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(29) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only guid is NOT NULL, so readers must handle null titles, coordinates and dates. No
        // column has a FOREIGN KEY clause, so values such as itemSection and itemContactCard are
        // never checked against another table. IF NOT EXISTS leaves an existing table untouched
        // even when its columns differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`guid` INTEGER NOT NULL, `iconId` INTEGER, `iconUrl` TEXT, `searchText` TEXT, `hidden` INTEGER, `sortIndex` INTEGER, `type` INTEGER, `time` TEXT, `title` TEXT, `titleNormalized` TEXT, `itemSection` INTEGER, `url` TEXT, `subtitle` TEXT, `place` TEXT, `text` TEXT, `textHtml` TEXT, `textJson` TEXT, `tags` TEXT, `latitude` REAL, `longitude` REAL, `releaseDate` INTEGER, `startDate` INTEGER, `endDate` INTEGER, `thumbnailPath` TEXT, `thumbnailUrl` TEXT, `itemContactCard` INTEGER, PRIMARY KEY(`guid`))");
        // Same key rule as Item; controlSection is an unchecked nullable integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Control` (`guid` INTEGER NOT NULL, `iconId` INTEGER, `iconUrl` TEXT, `controlSection` INTEGER, `type` INTEGER, `url` TEXT, `value` TEXT, PRIMARY KEY(`guid`))");
        // value is TEXT, so structured content such as a BusinessCard's JSON is stored as an
        // unparsed string and parsed by the reader.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Attribute` (`guid` INTEGER NOT NULL, `path` TEXT, `attributeItem` INTEGER, `sortIndex` INTEGER, `text` TEXT, `type` INTEGER, `value` TEXT, `url` TEXT, PRIMARY KEY(`guid`))");
        // Both predicate columns are plain text; nothing in this class evaluates them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Option` (`guid` INTEGER NOT NULL, `sortIndex` INTEGER, `iosPredicate` TEXT, `androidPredicate` TEXT, `value` TEXT, `name` TEXT, `type` INTEGER, `iconId` INTEGER, `iconUrl` TEXT, `optionControl` INTEGER, PRIMARY KEY(`guid`))");
        // Command is keyed by id, not guid, so several rows may share a guid or have none. `table`
        // is a reserved word and must stay backquoted in every query. AUTOINCREMENT means ids are
        // never reused, even after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Command` (`name` TEXT, `table` TEXT, `guid` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`guid` INTEGER NOT NULL, `iconId` INTEGER, `iconUrl` TEXT, `color` TEXT, `sortIndex` INTEGER, `subtitle` TEXT, `sectionSection` INTEGER, `title` TEXT, `type` INTEGER, `url` TEXT, `thumbnailPath` TEXT, `thumbnailUrl` TEXT, PRIMARY KEY(`guid`))");
        // Both dates are INTEGER columns, so whatever date type the entity uses is stored as a
        // number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Date` (`guid` INTEGER NOT NULL, `endDate` INTEGER, `dateItem` INTEGER, `startDate` INTEGER, PRIMARY KEY(`guid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactCard` (`guid` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`guid` INTEGER NOT NULL, `type` INTEGER, `value` TEXT, `title` TEXT, `contactContactCard` INTEGER, PRIMARY KEY(`guid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Content` (`guid` INTEGER NOT NULL, `updateContentUrl` TEXT, PRIMARY KEY(`guid`))");
        // Room's own bookkeeping table; it is never dropped or cleared by this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id lets INSERT OR REPLACE keep exactly one hash row, overwritten whenever
        // tables are recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7f4e6160c65fa8be8796855129e3dad')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration. It drops the ten entity tables but not room_master_table,
        // and Room then calls createAllTables, which rewrites the hash row. Since no foreign keys
        // exist, drop order doesn't matter.
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        _db.execSQL("DROP TABLE IF EXISTS `Control`");
        _db.execSQL("DROP TABLE IF EXISTS `Attribute`");
        _db.execSQL("DROP TABLE IF EXISTS `Option`");
        _db.execSQL("DROP TABLE IF EXISTS `Command`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Date`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactCard`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `Content`");
        // The callback list may be null when none were registered; the callbacks run only after
        // every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so callbacks see empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is stored first so the database counts as open and the tracker setup uses this
      // connection. The tracker is started before the user callbacks, so writes those callbacks
      // make are already tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any full-text sync triggers before migrations touch tables; this schema declares
      // no FTS tables, so normally nothing is found.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because there are no FTS triggers to recreate after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room calls this after a migration to confirm each table has exactly the columns the
      // entities need. It returns at the first mismatch, so a failure reports one table, and Room
      // then refuses the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 26 here, matching the Item CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(26);
        // Arguments are name, declared type, NOT NULL, position in the primary key and default
        // value. guid gets true and 1; every other column gets false and 0 (not in the key) and no
        // default.
        _columnsItem.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("iconId", new TableInfo.Column("iconId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("searchText", new TableInfo.Column("searchText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("hidden", new TableInfo.Column("hidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("titleNormalized", new TableInfo.Column("titleNormalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("itemSection", new TableInfo.Column("itemSection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("textHtml", new TableInfo.Column("textHtml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("textJson", new TableInfo.Column("textJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("releaseDate", new TableInfo.Column("releaseDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("itemContactCard", new TableInfo.Column("itemContactCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, matching the CREATE statement, which declares
        // none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        // Reads the table as it exists in the file; a table missing from the file reads with no
        // columns and so never equals the expected shape.
        final TableInfo _existingItem = TableInfo.read(_db, "Item");
        // Equality covers the name, every column and the foreign keys, so a renamed, retyped or
        // newly nullable column fails here.
        if (! _infoItem.equals(_existingItem)) {
          // The message names the table and its entity class and prints both shapes, so the
          // differing column can be found by comparing them.
          return new RoomOpenHelper.ValidationResult(false, "Item(cz.jalmevel.cityguide.preparator.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        // Seven columns, as in the Control CREATE statement; controlSection is checked only as a
        // nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsControl = new HashMap<String, TableInfo.Column>(7);
        _columnsControl.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControl.put("iconId", new TableInfo.Column("iconId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControl.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControl.put("controlSection", new TableInfo.Column("controlSection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControl.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControl.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControl.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControl = new TableInfo("Control", _columnsControl, _foreignKeysControl, _indicesControl);
        final TableInfo _existingControl = TableInfo.read(_db, "Control");
        if (! _infoControl.equals(_existingControl)) {
          return new RoomOpenHelper.ValidationResult(false, "Control(cz.jalmevel.cityguide.preparator.Control).\n"
                  + " Expected:\n" + _infoControl + "\n"
                  + " Found:\n" + _existingControl);
        }
        // Eight columns, with guid the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsAttribute = new HashMap<String, TableInfo.Column>(8);
        _columnsAttribute.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("attributeItem", new TableInfo.Column("attributeItem", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttribute.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttribute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttribute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttribute = new TableInfo("Attribute", _columnsAttribute, _foreignKeysAttribute, _indicesAttribute);
        final TableInfo _existingAttribute = TableInfo.read(_db, "Attribute");
        if (! _infoAttribute.equals(_existingAttribute)) {
          return new RoomOpenHelper.ValidationResult(false, "Attribute(cz.jalmevel.cityguide.preparator.Attribute).\n"
                  + " Expected:\n" + _infoAttribute + "\n"
                  + " Found:\n" + _existingAttribute);
        }
        // Ten columns; both predicate texts are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsOption = new HashMap<String, TableInfo.Column>(10);
        _columnsOption.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("iosPredicate", new TableInfo.Column("iosPredicate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("androidPredicate", new TableInfo.Column("androidPredicate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("iconId", new TableInfo.Column("iconId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOption.put("optionControl", new TableInfo.Column("optionControl", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOption = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOption = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOption = new TableInfo("Option", _columnsOption, _foreignKeysOption, _indicesOption);
        final TableInfo _existingOption = TableInfo.read(_db, "Option");
        if (! _infoOption.equals(_existingOption)) {
          return new RoomOpenHelper.ValidationResult(false, "Option(cz.jalmevel.cityguide.preparator.Option).\n"
                  + " Expected:\n" + _infoOption + "\n"
                  + " Found:\n" + _existingOption);
        }
        // Four columns, with the key on id rather than guid.
        final HashMap<String, TableInfo.Column> _columnsCommand = new HashMap<String, TableInfo.Column>(4);
        _columnsCommand.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommand.put("table", new TableInfo.Column("table", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommand.put("guid", new TableInfo.Column("guid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // AUTOINCREMENT is not part of the compared shape; only NOT NULL and key position 1 are
        // checked for id.
        _columnsCommand.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommand = new TableInfo("Command", _columnsCommand, _foreignKeysCommand, _indicesCommand);
        final TableInfo _existingCommand = TableInfo.read(_db, "Command");
        if (! _infoCommand.equals(_existingCommand)) {
          // Command's entity class lives in et_importer, like its DAO.
          return new RoomOpenHelper.ValidationResult(false, "Command(cz.jalmevel.et_importer.data.model.Command).\n"
                  + " Expected:\n" + _infoCommand + "\n"
                  + " Found:\n" + _existingCommand);
        }
        // Twelve columns; sectionSection is an ordinary nullable INTEGER like the other link
        // columns.
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(12);
        _columnsSection.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("iconId", new TableInfo.Column("iconId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("sectionSection", new TableInfo.Column("sectionSection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          return new RoomOpenHelper.ValidationResult(false, "Section(cz.jalmevel.cityguide.preparator.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        // Four columns, with both dates and dateItem as nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsDate = new HashMap<String, TableInfo.Column>(4);
        _columnsDate.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDate.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDate.put("dateItem", new TableInfo.Column("dateItem", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDate.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDate = new TableInfo("Date", _columnsDate, _foreignKeysDate, _indicesDate);
        final TableInfo _existingDate = TableInfo.read(_db, "Date");
        if (! _infoDate.equals(_existingDate)) {
          return new RoomOpenHelper.ValidationResult(false, "Date(cz.jalmevel.cityguide.preparator.Date).\n"
                  + " Expected:\n" + _infoDate + "\n"
                  + " Found:\n" + _existingDate);
        }
        // A single-column table, so any extra column found in the file makes this check fail.
        final HashMap<String, TableInfo.Column> _columnsContactCard = new HashMap<String, TableInfo.Column>(1);
        _columnsContactCard.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactCard = new TableInfo("ContactCard", _columnsContactCard, _foreignKeysContactCard, _indicesContactCard);
        final TableInfo _existingContactCard = TableInfo.read(_db, "ContactCard");
        if (! _infoContactCard.equals(_existingContactCard)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactCard(cz.jalmevel.cityguide.preparator.ContactCard).\n"
                  + " Expected:\n" + _infoContactCard + "\n"
                  + " Found:\n" + _existingContactCard);
        }
        // Five columns; contactContactCard is a nullable INTEGER with no foreign key.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(5);
        _columnsContact.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("contactContactCard", new TableInfo.Column("contactContactCard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "Contact(cz.jalmevel.cityguide.preparator.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        // Two columns; like Command, the entity class comes from et_importer.
        final HashMap<String, TableInfo.Column> _columnsContent = new HashMap<String, TableInfo.Column>(2);
        _columnsContent.put("guid", new TableInfo.Column("guid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContent.put("updateContentUrl", new TableInfo.Column("updateContentUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContent = new TableInfo("Content", _columnsContent, _foreignKeysContent, _indicesContent);
        final TableInfo _existingContent = TableInfo.read(_db, "Content");
        if (! _infoContent.equals(_existingContent)) {
          return new RoomOpenHelper.ValidationResult(false, "Content(cz.jalmevel.et_importer.data.model.Content).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        // Reached only when all ten tables match; room_master_table is not part of this check.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f7f4e6160c65fa8be8796855129e3dad", "a4e46fb1b57837de1a6274796537859e");
    // A null configuration.name makes the helper open an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite helper implementation is chosen
    // where the database builder is set up.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the ten entity tables; there are no FTS shadow tables or views, so both maps stay empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Item","Control","Attribute","Option","Command","Section","Date","ContactCard","Contact","Content");
  }

  // Deletes every row of the ten tables but keeps their definitions and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction: either all ten tables are emptied together or, if a DELETE throws,
      // endTransaction rolls everything back, and observers see a single change.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `Control`");
      _db.execSQL("DELETE FROM `Attribute`");
      _db.execSQL("DELETE FROM `Option`");
      // DELETE leaves the AUTOINCREMENT counter alone: if Command ids 1 to 41 existed before
      // clearing, the next insert still gets 42.
      _db.execSQL("DELETE FROM `Command`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Date`");
      _db.execSQL("DELETE FROM `ContactCard`");
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `Content`");
      super.setTransactionSuccessful();
    } finally {
      // Runs after a failure too, so the transaction is always closed before the cleanup below.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file before VACUUM; the cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when this call ran within an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked creation: after the first call, the unlocked read returns the cached DAO
  // without locking.
  @Override
  public ItemDao itemDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      // Locks on the database object, the same monitor every DAO getter uses, so creating
      // different DAOs is serialized as well.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and taking the lock; without this, two ItemDao_Impl instances could exist.
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the instance this block saw.
        return _itemDao;
      }
    }
  }

  // Same once-only creation as itemDao, for ControlDao_Impl.
  @Override
  public ControlDao controlDao() {
    if (_controlDao != null) {
      return _controlDao;
    } else {
      synchronized(this) {
        if(_controlDao == null) {
          _controlDao = new ControlDao_Impl(this);
        }
        return _controlDao;
      }
    }
  }

  // Same pattern; every AttributeDao_Impl is bound to this database instance.
  @Override
  public AttributeDao attributeDao() {
    if (_attributeDao != null) {
      return _attributeDao;
    } else {
      synchronized(this) {
        if(_attributeDao == null) {
          _attributeDao = new AttributeDao_Impl(this);
        }
        return _attributeDao;
      }
    }
  }

  // Same pattern for OptionDao_Impl.
  @Override
  public OptionDao optionDao() {
    if (_optionDao != null) {
      return _optionDao;
    } else {
      synchronized(this) {
        if(_optionDao == null) {
          _optionDao = new OptionDao_Impl(this);
        }
        return _optionDao;
      }
    }
  }

  // Builds the et_importer CommandDao_Impl against this database, at most once.
  @Override
  public CommandDao commandDao() {
    if (_commandDao != null) {
      return _commandDao;
    } else {
      synchronized(this) {
        if(_commandDao == null) {
          _commandDao = new CommandDao_Impl(this);
        }
        return _commandDao;
      }
    }
  }

  // Same pattern for DateDao_Impl.
  @Override
  public DateDao dateDao() {
    if (_dateDao != null) {
      return _dateDao;
    } else {
      synchronized(this) {
        if(_dateDao == null) {
          _dateDao = new DateDao_Impl(this);
        }
        return _dateDao;
      }
    }
  }

  // Same pattern for SectionDao_Impl.
  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  // Same pattern for ContactDao_Impl.
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  // Same pattern for ContactCardDao_Impl.
  @Override
  public ContactCardDao contactCardDao() {
    if (_contactCardDao != null) {
      return _contactCardDao;
    } else {
      synchronized(this) {
        if(_contactCardDao == null) {
          _contactCardDao = new ContactCardDao_Impl(this);
        }
        return _contactCardDao;
      }
    }
  }

  // Builds the et_importer ContentDao_Impl against this database, at most once, like the other
  // getters.
  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }
}
