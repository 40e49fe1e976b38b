/*
 * Writes Contact rows for Room: the constructor builds three adapters that hold the SQL and bind a
 * contact's fields to its placeholders, and insert, delete and update each run one adapter call in
 * a transaction. Nullable fields go in as SQL NULL, so a value left null on the object is stored
 * as NULL, not as 0 or an empty string.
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
public final class ContactDao_Impl extends ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // The column order sets the placeholder numbers in bind: guid 1, type 2, value 3, title 4,
        // contactContactCard 5. A stored guid is replaced wholesale, so fields null on the new
        // object become NULL.
        return "INSERT OR REPLACE INTO `Contact` (`guid`,`type`,`value`,`title`,`contactContactCard`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        stmt.bindLong(1, value.getGuid());
        // bindLong and bindString take no null, so each nullable field is tested first and bound
        // with bindNull instead.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        // contactContactCard is the key the item readers use to gather a card's contacts; NULL
        // leaves the contact out of every card.
        if (value.getContactContactCard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getContactContactCard());
        }
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // Matches on guid alone; the other fields of the passed contact play no part.
        return "DELETE FROM `Contact` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Contact` SET `guid` = ?,`type` = ?,`value` = ?,`title` = ?,`contactContactCard` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContactContactCard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getContactContactCard());
        }
        // Placeholder 6 is the WHERE guid, the same value as placeholder 1, so an update never
        // moves a row to another key; a guid not stored updates nothing.
        stmt.bindLong(6, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final Contact... obj) {
    __db.assertNotSuspendingTransaction();
    // One transaction per call: all contacts of a batch are stored, or none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Contact> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Contact... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContact.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Contact... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR ABORT: a constraint failure throws before setTransactionSuccessful, so endTransaction
      // rolls the whole batch back.
      __updateAdapterOfContact.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
