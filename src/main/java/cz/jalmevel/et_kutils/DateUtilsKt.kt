/*
 * Receiver-style forms of the DateUtils checks, each forwarding this date to the companion method
 * of matching meaning with the same defaults, so comparing against now with no day shift applies
 * here as well. The JvmName annotation fixes the class name Java callers use for these top-level
 * functions.
 */
@file:JvmName("DateUtilsKt")

package cz.jalmevel.et_kutils

import java.util.Date

/**
 * Named isSameDay here, but it calls DateUtils.isSame.
 */
fun Date.isSameDay(compareDate: Date = Date(), addDays: Int = 0) =
    DateUtils.isSame(this, compareDate = compareDate, addDays = addDays)

fun Date.isAfter(compareDate: Date = Date(), addDays: Int = 0) =
    DateUtils.isAfter(this, compareDate = compareDate, addDays = addDays)

fun Date.isSameOrAfter(compareDate: Date = Date(), addDays: Int = 0) =
    DateUtils.isSameOrAfter(this, compareDate = compareDate, addDays = addDays)

fun Date.isBefore(compareDate: Date = Date(), addDays: Int = 0) =
    DateUtils.isBefore(this, compareDate = compareDate, addDays = addDays)

fun Date.isSameOrBefore(compareDate: Date = Date(), addDays: Int = 0) =
    DateUtils.isSameOrBefore(this, compareDate = compareDate, addDays = addDays)

fun Date.isTommorow() = DateUtils.isTommorow(this)

fun Date.addXdays(addDays: Int) = DateUtils.addXdays(this, addDays)

fun Date.isStartOrEndOfDay() = DateUtils.isStartOrEndOfDay(this)

fun Date.getStartOfDay() = DateUtils.getStartOfDay(this)
