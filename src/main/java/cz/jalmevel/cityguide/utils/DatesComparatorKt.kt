/*
 * Compares date lists by their next start, computed from the clock again on each comparison.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Date

/**
 * Orders by the next start: the earliest start of the dates that have not ended yet (of all dates
 * when every one has ended). Lists without a start come last.
 */
fun compareDates(a: List<Date>, b: List<Date>): Int =
    nullsLast<java.util.Date>().compare(nextStart(a), nextStart(b))

private fun nextStart(dates: List<Date>): java.util.Date? {
    val now = java.util.Date()
    // An entry with no end is judged by its start, and an entry with neither is never dropped.
    val current = dates.filter { (it.endDate ?: it.startDate)?.before(now) != true }
    return current.ifEmpty { dates }.mapNotNull { it.startDate }.minOrNull()
}
