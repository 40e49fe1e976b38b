/*
 * Provides Date extensions that delegate to DateConverter. isToday and isTomorrow compare against
 * the current time, passing a day offset of 0 or 1 to isDayAfter.
 */
package cz.jalmevel.cityguide.utils

import java.util.Date

fun Date.isToday(): Boolean = DateConverter.isDayAfter(this, 0, Date())

fun Date.isTomorrow(): Boolean = DateConverter.isDayAfter(this, 1, Date())

fun Date.isSameDayAs(date: Date): Boolean = DateConverter.isDayAfter(this, 0, date)

/**
 * True at 0:00 and also at 23:59, both counted by isStartOrEndOfDay.
 */
fun Date.isMidnight(): Boolean = DateConverter.isStartOrEndOfDay(this)

fun Date.startOfDay(): Date = DateConverter.getStartOfDay(this)
