/*
 * Executes SQL built by the caller through Room's raw query support; the two methods differ only
 * in name.
 */
package cz.jalmevel.et_importer.data.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

/** Runs the statements of import commands. */
@Dao
interface CommandDao {
    @RawQuery
    fun delete(query: SupportSQLiteQuery): Int

    @RawQuery
    fun update(query: SupportSQLiteQuery): Int
}
