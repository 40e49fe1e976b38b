/*
 * Item type codes, matched through value; the numbers must stay as the imported data uses them.
 */
package cz.jalmevel.cityguide.constant

/** Item.type codes; any other value (or none) is an item opening its detail. */
enum class ItemType(val value: Int) {
    NONE(1),
    BUSINESS_CARD(2),
    SURVEY(3),
    DIRECT_ATTACHMENT(4),
    BUS_DEPART(5),
    BOOKING(6),
    DEFECT(7)
}
