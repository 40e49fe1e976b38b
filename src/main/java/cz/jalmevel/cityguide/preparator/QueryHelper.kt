/*
 * Builds the raw query for SectionDao.loadFullByQuery, binding the four arguments to the ? marks
 * in order. Section 5 with HEADER child 7 and plain child 8 yields 5, 7, 8 and the children of 7,
 * but not those of 8.
 */
package cz.jalmevel.cityguide.preparator

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import cz.jalmevel.cityguide.constant.SectionType

object QueryHelper {
    /** The section, its child sections and the child sections of its HEADER children. */
    fun getSections(guid: Long): SupportSQLiteQuery = SimpleSQLiteQuery(
        "SELECT * FROM Section WHERE guid = ? OR sectionSection = ? OR sectionSection IN " +
            "(SELECT guid FROM Section WHERE sectionSection = ? AND type = ?)",
        arrayOf<Any>(guid, guid, guid, SectionType.HEADER.value)
    )
}
