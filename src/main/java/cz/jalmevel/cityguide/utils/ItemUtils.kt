/*
 * Turns an item's list of Date ranges into a short Czech subtitle for display. getRelevantDates
 * first drops ranges that are over. getDateSubtitleString then reads only the first and last
 * remaining range, so the wording assumes the list is in chronological order.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.et_kutils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ItemUtils {
    companion object {
        // Keeps dates that have not ended yet, or dates without an end that start today or later
        fun getRelevantDates(itemDates: List<Date>?): List<Date>? {
            // An end date decides on its own, and only when it is null is the start date checked.
            // A range with neither date is dropped, and a null list stays null.
            return itemDates?.filter {
                it.endDate?.after(java.util.Date()) ?: (it.startDate != null && DateUtils.isSameOrAfter(it.startDate!!))
            }
        }

        fun getDateSubtitleString(dates: List<Date>?): String? {
            val relDates = getRelevantDates(dates)
            val firstDate = relDates?.firstOrNull()
            val lastDate = relDates?.lastOrNull()
            val firstStart = firstDate?.startDate
            val firstEnd = firstDate?.endDate
            val lastStart = lastDate?.startDate
            val lastEnd = lastDate?.endDate

            // All six bounds must be present. An empty filtered list or any open-ended first or
            // last range yields null rather than a partial string.
            return if (firstDate != null && lastDate != null && firstStart != null && firstEnd != null && lastStart != null && lastEnd != null) {
                // When the first range falls on a single day the result reads like "dnes od 18:00
                // do 20:00". If the last range ends on a different day from the first start, ",
                // trvá do d. M." is appended.
                if (firstStart.isSameDayAs(firstEnd)) {
                    val dateFormatter = when {
                        firstStart.isToday() -> "dnes "
                        firstStart.isTomorrow() -> "zítra "
                        else -> SimpleDateFormat("E d. M.", Locale("cs", "CZ")).format(firstStart).plus(" ")
                    }
                    val formatter = SimpleDateFormat("HH:mm", Locale("cs", "CZ"))
                    val timeDuration = "od ${formatter.format(firstStart)} do ${formatter.format(firstEnd)}"
                    val stillGoing = if (!firstStart.isSameDayAs(lastEnd)) ", trvá do ${SimpleDateFormat("d. M.", Locale("cs", "CZ")).format(lastEnd)}" else ""

                    dateFormatter + timeDuration + stillGoing
                } else {
                    val startDateFormatter = when {
                        firstStart.isToday() -> "dnes"
                        firstStart.isTomorrow() -> "zítra"
                        else -> SimpleDateFormat("E d. M.", Locale("cs", "CZ")).format(firstStart)
                    }
                    val formatter = SimpleDateFormat("HH:mm", Locale("cs", "CZ"))
                    val startTimeDuration = " v ${formatter.format(firstStart)} do "
                    val endDateFormatter = when {
                        firstEnd.isToday() -> "dnes"
                        firstEnd.isTomorrow() -> "zítra"
                        else -> SimpleDateFormat("E d. M.", Locale("cs", "CZ")).format(firstEnd)
                    }
                    val endTimeDuration = " v ${formatter.format(firstEnd)}"
                    startDateFormatter + startTimeDuration + endDateFormatter + endTimeDuration
                }
            } else {
                null
            }
        }
    }
}
