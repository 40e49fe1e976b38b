/*
 * Writes ContactCard rows for Room: the constructor builds an insert, a delete and an update
 * adapter over one database, and each public method runs one adapter call inside a transaction of
 * its own. Since the table's only column is the guid key, an update rewrites that key with itself
 * and changes no data.
 */
package cz.jalmevel.cityguide.preparator;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactCardDao_Impl extends ContactCardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactCard> __insertionAdapterOfContactCard;

  private final EntityDeletionOrUpdateAdapter<ContactCard> __deletionAdapterOfContactCard;

  private final EntityDeletionOrUpdateAdapter<ContactCard> __updateAdapterOfContactCard;

  public ContactCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactCard = new EntityInsertionAdapter<ContactCard>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a guid that is already stored replaces the row instead of failing
        // on the key.
        return "INSERT OR REPLACE INTO `ContactCard` (`guid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactCard value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__deletionAdapterOfContactCard = new EntityDeletionOrUpdateAdapter<ContactCard>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactCard` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactCard value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfContactCard = new EntityDeletionOrUpdateAdapter<ContactCard>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ContactCard` SET `guid` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactCard value) {
        // Both placeholders get the same guid, so the row is found and written back unchanged; a
        // guid with no row updates nothing and raises no error.
        stmt.bindLong(1, value.getGuid());
        stmt.bindLong(2, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final ContactCard... obj) {
    // Throws if this blocking call comes from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back every card of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactCard.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends ContactCard> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactCard.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContactCard... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple deletes by guid once per card; an absent guid deletes nothing.
      __deletionAdapterOfContactCard.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ContactCard... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContactCard.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
