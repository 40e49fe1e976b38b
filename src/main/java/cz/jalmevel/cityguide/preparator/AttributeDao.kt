/*
 * Room DAO for Attribute rows: BaseDao supplies the write methods, and this class adds a live
 * query of the distinct attribute values of one type.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.et_importer.data.dao.BaseDao

/**
 * Room builds AttributeDao_Impl from this abstract class.
 */
@Dao
abstract class AttributeDao : BaseDao<Attribute>() {
    /** Filter predicates the items carry. */
    @Query("SELECT DISTINCT value FROM Attribute WHERE type = :type AND value IS NOT NULL")
    abstract fun getUsedOptionsValues(type: Int = AttributeType.FILTER.value): LiveData<List<String>>
}
