/*
 * Runs Room queries over Section rows and reads them as SectionBrief or SectionFull. The LiveData
 * variants emit again when the table changes. loadBriefByGuidOrUrl runs synchronously and returns
 * null when nothing matches.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteQuery
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_importer.data.converter.PreparatorConverter
import cz.jalmevel.et_importer.data.dao.BaseDao

@Dao
@TypeConverters(PreparatorConverter::class)
abstract class SectionDao : BaseDao<Section>() {
    @Query("SELECT * from Section WHERE guid IN (:guids)")
    abstract fun getList(guids: List<Long>): List<Section>

    /**
     * Emits null while no row has this guid.
     */
    @Query("SELECT * from Section WHERE guid = :guid LIMIT 1")
    abstract fun loadBriefByGuid(guid: Long): LiveData<SectionBrief>

    @Query("SELECT * from Section WHERE guid = :guid LIMIT 1")
    abstract fun loadFullByGuid(guid: Long): LiveData<SectionFull>

    /**
     * Returns the same row as loadFullByGuid, but as a list that is empty instead of null when the
     * row is missing. Since guid is the primary key, the list has at most one entry.
     */
    @Query("SELECT * from Section WHERE guid = :guid")
    abstract fun loadFullsByGuid(guid: Long): LiveData<List<SectionFull>>

    /**
     * SQLite column names ignore case, so SortIndex means sortIndex; rows without a value sort
     * first.
     */
    @Query("SELECT * from Section WHERE type = :type ORDER BY SortIndex")
    abstract fun loadBriefByType(type: Int): LiveData<List<SectionBrief>>

    @Query("SELECT * from Section WHERE url = :url LIMIT 1")
    abstract fun loadBriefByUrl(url: String): LiveData<SectionBrief>

    /**
     * When guid and url match different rows, whichever row SQLite returns first wins.
     */
    @Query("SELECT * from Section WHERE guid = :guid OR url = :url LIMIT 1")
    abstract fun loadBriefByGuidOrUrl(guid: Long, url: String): SectionBrief?

    @Query("SELECT * from Section WHERE guid = :guid ORDER BY SortIndex")
    abstract fun loadFullPre21(guid: Long): LiveData<List<SectionFull>>

    /** The query must select whole Section rows (see QueryHelper). */
    @RawQuery(observedEntities = [SectionFull::class, Section::class])
    abstract fun loadFullByQuery(query: SupportSQLiteQuery): LiveData<List<SectionFull>>
}
