/*
 * Room generates the bodies of the abstract writes. insertOrUpdate forwards a non-null list to the
 * list insert, whose REPLACE strategy overwrites any row with the same primary key.
 */
package cz.jalmevel.et_importer.data.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/** Writes shared by the DAOs of imported tables; rows are keyed by their guid. */
abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(obj: List<T>)

    @Delete
    abstract fun delete(vararg obj: T)

    @Update
    abstract fun update(vararg obj: T)

    /** Stores the imported rows, replacing rows with the same guid; null stores nothing. */
    fun insertOrUpdate(obj: List<T>?) {
        obj?.let { insert(it) }
    }
}
