/*
 * Pairs each control type with an integer code; fromInt returns the matching constant, or null for
 * a null or unknown code.
 */
package cz.jalmevel.cityguide.constant

enum class ControlType(val value: Int) {
    MAP_SWITCH(1),
    FILTER(2),
    SORT(3),
    SWIPE_TO_DELETE(4),
    SEARCH(5),
    MAPBOX_LAYER_FILTER(6),
    FROM_TO_FILTER(7),
    MAPBOX_STYLE_CHANGE(8),
    MAPBOX_FEATURE_FILTER(9),
    ACTION_BAR_ICON(10),
    BUBBLE_COUNT(11);

    companion object {
        fun fromInt(type: Int?): ControlType? {
            return values().firstOrNull { it.value == type }
        }
    }
}
