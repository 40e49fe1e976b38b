/*
 * Adds a bulk lookup of Option rows by guid on top of BaseDao; guids without a row are simply
 * absent.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.et_importer.data.dao.BaseDao

@Dao
abstract class OptionDao : BaseDao<Option>() {
    @Query("SELECT * from Option WHERE guid IN (:guids)")
    abstract fun getList(guids: List<Long>): List<Option>
}
