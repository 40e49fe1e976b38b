/*
 * Section type codes, matched by value as stored in the data.
 */
package cz.jalmevel.cityguide.constant

/** Section.type codes. */
enum class SectionType(val value: Int) {
    HEADER(1),
    SUBSECTION(2),
    MAP(3),
    DASHBOARD(4),
    TABBAR(5),
    ACTION_BAR(6)
}
