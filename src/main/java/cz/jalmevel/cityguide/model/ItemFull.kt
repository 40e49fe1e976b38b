/*
 * Room relation model built on Item. After it loads an item row, Room fills the three lists by
 * matching columns. The distance field is marked @Ignore, so it is never stored and is set only at
 * runtime.
 */
package cz.jalmevel.cityguide.model

import androidx.room.Ignore
import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.cityguide.preparator.Item

/** An item with its attributes, dates and the contacts of its contact card. */
class ItemFull : Item(0) {
    @Relation(parentColumn = "guid", entityColumn = "attributeItem")
    var attributes: List<Attribute> = emptyList()

    @Relation(parentColumn = "guid", entityColumn = "dateItem")
    var dates: List<Date> = emptyList()

    /**
     * Contacts are linked through the contact card, not the item guid: itemContactCard is matched
     * to contactContactCard, so items that share a card share its contacts.
     */
    @Relation(parentColumn = "itemContactCard", entityColumn = "contactContactCard")
    var contacts: List<Contact> = emptyList()

    /** Distance in metres from the user, set for distance sorting. */
    @Ignore
    var distance: Float? = null
}
