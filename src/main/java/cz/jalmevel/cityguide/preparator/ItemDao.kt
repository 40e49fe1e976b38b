/*
 * Declares the Room queries over Item: lookups by guid, url, section or search pattern that return
 * ItemFull with its attributes, dates and contacts, the message queries joined to Section by icon
 * id, and the hidden flag. LiveData methods query again whenever a table they read changes; the
 * rest run once on the calling thread.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.TypeConverters
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_importer.data.converter.PreparatorConverter
import cz.jalmevel.et_importer.data.dao.BaseDao

@Dao
@TypeConverters(PreparatorConverter::class)
abstract class ItemDao : BaseDao<Item>() {
    /** Newest release date of the items in the sections with the messages icon (102). */
    @Query("SELECT MAX(i.releaseDate) FROM Item i INNER JOIN Section s ON i.itemSection = s.guid WHERE s.iconId = :sectionIconId")
    abstract fun getLastMessageReleaseDate(sectionIconId: Int = 102): java.util.Date?

    @Query("SELECT * FROM Item WHERE guid = :guid LIMIT 1")
    abstract fun loadByGuid(guid: Long): LiveData<ItemFull>

    /**
     * An empty list matches nothing; a duplicate guid still gives one row, and the SQL sets no
     * order for the results.
     */
    @Query("SELECT * FROM Item WHERE guid IN (:guids)")
    abstract fun loadByGuids(guids: List<Long>): LiveData<List<ItemFull>>

    /**
     * Items with a NULL url never match, and neither does a null element of urls.
     */
    @Query("SELECT * FROM Item WHERE url IN (:urls)")
    abstract fun loadByUrls(urls: List<String>): LiveData<List<ItemFull>>

    /** 0 when no item has the url. */
    @Query("SELECT guid FROM Item WHERE url = :url LIMIT 1")
    abstract fun loadItemGuid(url: String): Long

    /**
     * If the guid matches one row and the url another, LIMIT 1 without ORDER BY leaves open which
     * one comes back.
     */
    @Query("SELECT * FROM Item WHERE guid = :guid OR url = :url LIMIT 1")
    abstract fun loadByGuidOrUrl(guid: Long, url: String): ItemFull?

    @Query("UPDATE Item SET hidden = :hidden WHERE guid = :guid")
    abstract fun setHidden(guid: Long, hidden: Boolean = true)

    /** Items of the section released after since. */
    @Query("SELECT COUNT(*) FROM Item WHERE itemSection = :sectionGuid AND releaseDate > :since")
    abstract fun getNewItemCount(sectionGuid: Long, since: java.util.Date): Int

    /** Items of the sections with the messages icon (102) released after [since]. */
    @Query("SELECT i.* FROM Item i INNER JOIN Section s ON i.itemSection = s.guid WHERE s.iconId = :sectionIconId AND i.releaseDate > :since")
    abstract fun loadMessagesReleasedAfter(sectionIconId: Int = 102, since: java.util.Date): List<Item>

    /** Items the user has hidden. */
    @Query("SELECT * FROM Item WHERE hidden = 1")
    abstract fun loadAllToBeDeleted(): LiveData<List<Item>>

    /** Items of the section with the url. */
    @Query("SELECT * FROM Item WHERE itemSection IN (SELECT guid FROM Section WHERE url = :url)")
    abstract fun loadBySectionUrl(url: String): LiveData<List<ItemFull>>

    /** Items whose normalized title or search text is LIKE query. */
    @Query("SELECT * FROM Item WHERE titleNormalized LIKE :query OR searchText LIKE :query")
    abstract fun search(query: String): LiveData<List<ItemFull>>
}
