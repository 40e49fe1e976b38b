/*
 * DAO for Control rows: BaseDao writes plus loading the controls with given guids.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.et_importer.data.dao.BaseDao

@Dao
abstract class ControlDao : BaseDao<Control>() {
    @Query("SELECT * from Control WHERE guid IN (:ids)")
    abstract fun getList(ids: List<Long>): List<Control>
}
