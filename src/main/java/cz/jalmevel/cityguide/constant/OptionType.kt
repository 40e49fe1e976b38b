/*
 * No constant holds the codes 0 or 1, so looking up either of those codes finds nothing here.
 */
package cz.jalmevel.cityguide.constant

/** Option.type codes: filter levels, sort orders (0 = by sortIndex) and map styles. */
enum class OptionType(val value: Int) {
    SECOND_LEVEL_FILTER(2),
    THIRD_LEVEL_FILTER(3),
    DATE_SORT(4),
    DISTANCE_SORT(5),
    RELEASE_DATE_SORT(6),
    DATE_SORT_STRAKONICE(7),
    MAPBOX_STYLE_URL(8)
}
