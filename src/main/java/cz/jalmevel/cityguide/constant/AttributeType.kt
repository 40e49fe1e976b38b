/*
 * Each constant carries the integer stored in the data. Code matches an attribute by comparing its
 * type with value, as defectAction does, so the numbers must stay fixed while the declaration
 * order does not matter.
 */
package cz.jalmevel.cityguide.constant

/** Attribute.type codes of the imported data. */
enum class AttributeType(val value: Int) {
    SLIDER_IMAGE(1),
    ACTION_BUTTON(2),
    ATTACHMENT_PDF(3),
    GPX(4),
    POIS(5),
    ONLINE_IMAGE(6),
    FILE_ONLINE(7),
    BUSINESS_CARD(8),
    PARKING(9),
    PARKING_FREE_SPOTS(10),
    MAP_CONTAINER(11),
    FILTER(12),
    BUSSTOP_ID(13),
    BOOKING(14),
    BOOKING_DAY(15),
    BOOKING_TERM(16),
    SURVEY_QUESTION(17),
    SURVEY_ANSWER(18),
    RATING(19),
    ET_GUID_STRING(20),
    DEFECT_COMMENT(21),
    CATEGORY(22)
}
