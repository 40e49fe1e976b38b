/*
 * Room relation model that adds to SectionBrief the section's items, each an ItemFull with its
 * attributes, dates and contacts.
 */
package cz.jalmevel.cityguide.model

import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Item

/** A section with its controls and its items. */
class SectionFull : SectionBrief() {
    /**
     * Items are matched by itemSection. entity = Item names the table because ItemFull is a
     * relation model.
     */
    @Relation(parentColumn = "guid", entityColumn = "itemSection", entity = Item::class)
    var items: List<ItemFull> = emptyList()

    /** Copies the section's own columns except guid; controls and items stay. */
    fun updateFrom(other: SectionFull) {
        iconId = other.iconId
        iconUrl = other.iconUrl
        color = other.color
        sortIndex = other.sortIndex
        subtitle = other.subtitle
        sectionSection = other.sectionSection
        title = other.title
        type = other.type
        url = other.url
        thumbnailPath = other.thumbnailPath
        thumbnailUrl = other.thumbnailUrl
    }
}
