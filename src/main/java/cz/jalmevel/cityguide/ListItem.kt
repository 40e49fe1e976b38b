/*
 * Only the secondary constructors are public, so every entry carries either an item or a section,
 * never both. subListItems is set only through the three-argument form.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull

/**
 * One entry for ListItemResolver: an item or a section (a header section may carry its own
 * entries), with the section it is shown under.
 */
class ListItem private constructor(
    val item: ItemFull?,
    val section: SectionFull?,
    val subListItems: List<ListItem>?,
    val parentSection: SectionFull?
) {
    constructor(item: ItemFull, parentSection: SectionFull?) : this(item, null, null, parentSection)
    constructor(section: SectionFull, parentSection: SectionFull?) : this(null, section, null, parentSection)
    constructor(section: SectionFull, subListItems: List<ListItem>?, parentSection: SectionFull?) :
        this(null, section, subListItems, parentSection)

    /**
     * An item entry takes the item's index and a section entry the section's, so a section with
     * sortIndex 3 sorts as 3.
     */
    val sortIndex: Int?
        get() = item?.sortIndex ?: section?.sortIndex
}
