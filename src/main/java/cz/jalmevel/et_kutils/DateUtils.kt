/*
 * Calendar-day comparisons and day arithmetic on java.util.Date, in the default time zone of a
 * per-thread calendar. Every public check goes through compare, which shifts the first date by a
 * day count, reduces both dates to a year and day-of-year pair, and compares those pairs in the
 * chosen mode, so the time of day never matters. Each method overwrites the shared per-thread
 * calendar before reading it, so no call depends on what an earlier call left in it.
 */
package cz.jalmevel.et_kutils

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DateUtils {
    companion object {

        /**
         * Selects which relation compare tests between the shifted date and the compare date; the
         * _OR_EQUAL modes also accept the same calendar day.
         */
        enum class DateCompareMode {
            EQUAL,
            AFTER,
            BEFORE,
            AFTER_OR_EQUAL,
            BEFORE_OR_EQUAL
        }

        /**
         * One Calendar a thread, reused by every method below; each call resets its time, then
         * reads the fields it needs.
         */
        private val calendars = object : ThreadLocal<Calendar>() {
            override fun initialValue(): Calendar = GregorianCalendar.getInstance()
        }
        private val calendar: Calendar get() = calendars.get()!!

        /**
         * Returns whether date, moved by addDays days, stands in compareMode's relation to
         * compareDate. Years are compared first and day-of-year only breaks ties, so 31 Dec 2023
         * (day 365) is BEFORE 1 Jan 2024 (day 1) despite its larger day number.
         */
        private fun compare(
            date: Date,
            addDays: Int,
            compareDate: Date,
            compareMode: DateCompareMode
        ): Boolean {
            calendar.time = date
            // Adding to DAY_OF_YEAR rolls into the next or previous year as needed, so 31 Dec 2023
            // plus 1 becomes day 1 of 2024.
            calendar.add(Calendar.DAY_OF_YEAR, addDays)
            val dateDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val dateYear = calendar.get(Calendar.YEAR)

            // Both fields of the first date are read before this reset, because the same calendar
            // is reused for the second date.
            calendar.time = compareDate
            val compareDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val compareYear = calendar.get(Calendar.YEAR)

            return when (compareMode) {
                DateCompareMode.EQUAL -> {
                    dateYear == compareYear && dateDayOfYear == compareDayOfYear
                }
                DateCompareMode.AFTER -> {
                    dateYear > compareYear || dateYear == compareYear && dateDayOfYear > compareDayOfYear
                }
                DateCompareMode.AFTER_OR_EQUAL -> {
                    dateYear > compareYear || dateYear == compareYear && dateDayOfYear >= compareDayOfYear
                }
                DateCompareMode.BEFORE -> {
                    dateYear < compareYear || dateYear == compareYear && dateDayOfYear < compareDayOfYear
                }
                DateCompareMode.BEFORE_OR_EQUAL -> {
                    dateYear < compareYear || dateYear == compareYear && dateDayOfYear <= compareDayOfYear
                }
            }
        }

        /**
         * The defaults compare against the current moment, so isSame(d) asks whether d falls on
         * today.
         */
        fun isSame(date: Date, compareDate: Date = Date(), addDays: Int = 0): Boolean {
            return compare(date, addDays, compareDate, DateCompareMode.EQUAL)
        }

        fun isAfter(date: Date, compareDate: Date = Date(), addDays: Int = 0): Boolean {
            return compare(date, addDays, compareDate, DateCompareMode.AFTER)
        }

        fun isSameOrAfter(date: Date, compareDate: Date = Date(), addDays: Int = 0): Boolean {
            return compare(date, addDays, compareDate, DateCompareMode.AFTER_OR_EQUAL)
        }

        fun isBefore(date: Date, compareDate: Date = Date(), addDays: Int = 0): Boolean {
            return compare(date, addDays, compareDate, DateCompareMode.BEFORE)
        }

        fun isSameOrBefore(date: Date, compareDate: Date = Date(), addDays: Int = 0): Boolean {
            return compare(date, addDays, compareDate, DateCompareMode.BEFORE_OR_EQUAL)
        }

        fun isTommorow(date: Date) = isSame(date, addDays = 1)

        /**
         * Unlike compare, this keeps the time of day: 10 Mar 14:00 plus 3 gives 13 Mar 14:00, and
         * negative counts move backwards.
         */
        fun addXdays(date: Date, addDays: Int): Date {
            calendar.time = date
            calendar.add(Calendar.DAY_OF_YEAR, addDays)
            return calendar.time
        }

        /**
         * Only hour and minute are checked, so 23:59:45 and 00:00:30 both count, while 00:01 does
         * not.
         */
        fun isStartOrEndOfDay(date: Date): Boolean {
            calendar.time = date

            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val min = calendar.get(Calendar.MINUTE)
            val isDayStart = hour == 0 && min == 0
            val isDayEnd = hour == 23 && min == 59
            return isDayStart || isDayEnd
        }

        /**
         * Example: 14:30:15.250 becomes 00:00:00.000 on the same day.
         */
        fun getStartOfDay(date: Date): Date {
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }
    }
}
