/*
 * Turns nullable start/end Date pairs into Czech display text, and merges a three-entry date list
 * into one start/end pair when its parts line up across consecutive days. The public string()
 * chooses one of five private builders by DateFormat. Each builder joins a day part
 * (shortDateString or longDateString) with a time part (shortTimeString or longTimeString); the
 * time part turns bounds that isMidnight accepts into open-ended or whole-day phrases. The
 * day-arithmetic helpers all reuse one per-thread Calendar, so each one reads its result before
 * the next helper runs.
 */
package cz.jalmevel.cityguide.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class DateConverter {

    /**
     * Czech words and SimpleDateFormat patterns used by the builders; lastsTo is built from `to`
     * at compile time, so editing `to` changes both phrases.
     */
    object Format {
        const val today = "dnes"
        const val tomorrow = "zítra"
        const val time = "H:mm"
        const val to = "do"
        const val wholeDay = "po celý den"
        const val dayLong = "d. M. yyyy"
        const val dayShort = "E d. M."
        const val dayLongWithDayName = "EEEE d. M. yyyy"
        const val from = "od"
        const val lastsTo = "trvá $to"
        const val until = "až"
        const val always = "vždy"
    }

    /**
     * Each constant maps to exactly one private builder in string(); releaseDate is the only one
     * that prints no times.
     */
    enum class DateFormat {
        shortWithTime, shortWithTimeContinuous, longWithTime, longWithTimeContinuous, releaseDate
    }

    companion object {
        /**
         * Every helper below overwrites its thread's one instance's time, so each reads its fields
         * before the next helper call. It uses the default time zone.
         */
        private val calendars = object : ThreadLocal<Calendar>() {
            override fun initialValue(): Calendar = GregorianCalendar.getInstance()
        }
        /**
         * Callers outside this object get the same per-thread instance, so any helper call here
         * overwrites what they set on it.
         */
        val calendar: Calendar get() = calendars.get()!!

        /**
         * Every branch returns a non-null String; when both dates are null, each builder returns
         * "Neznámé datum".
         */
        fun string(startDate: java.util.Date?, endDate: java.util.Date?, format: DateFormat = DateFormat.shortWithTime) =
            when (format) {
                DateFormat.longWithTime -> longStringWithTime(startDate, endDate)
                DateFormat.longWithTimeContinuous -> longContinuousStringWithTime(startDate, endDate)
                DateFormat.shortWithTime -> shortStringWithTime(startDate, endDate)
                DateFormat.shortWithTimeContinuous -> shortContinuousStringWithTime(startDate, endDate)
                DateFormat.releaseDate -> longString(startDate, endDate)
            }

        /**
         * Needs exactly three entries with all six bounds non-null. At least one of first end,
         * middle start, middle end or last start must pass isMidnight. The middle entry must then
         * match, via isSameDayAs, one day after the first start and one day before the last end.
         * Example: first entry from 18:00 to midnight, middle the next whole day, last ending at
         * 2:00 on the day after that, gives true.
         */
        fun isContinuous(dates: List<cz.jalmevel.cityguide.preparator.Date>): Boolean {
            if (dates.size != 3) return false
            val firstDateStart = dates.firstOrNull()?.startDate
            val firstDateEnd = dates.firstOrNull()?.endDate
            val endDayStart = dates.lastOrNull()?.startDate
            val endDayEnd = dates.lastOrNull()?.endDate
            // Index 1 is the middle entry; the size check above guarantees it exists.
            val middleDayStart = dates[1].startDate
            val middleDayEnd = dates[1].endDate

            if (firstDateStart != null &&
                firstDateEnd != null &&
                endDayStart != null &&
                endDayEnd != null &&
                middleDayStart != null &&
                middleDayEnd != null
            ) {
                // Rejects the list only when none of the four inner boundaries passes isMidnight.
                if (!firstDateEnd.isMidnight()
                    && !middleDayStart.isMidnight()
                    && !middleDayEnd.isMidnight()
                    && !endDayStart.isMidnight()
                ) return false
                // Calendar.getTime returns a new Date, so this value stays valid after the next
                // addXdays call moves the shared calendar.
                val startDayWithOneDay = addXdays(firstDateStart, 1)
                val endDayMinusOneDay = addXdays(endDayEnd, -1)
                if (!(middleDayStart.isSameDayAs(startDayWithOneDay) && middleDayEnd.isSameDayAs(endDayMinusOneDay)))
                    return false
                return true
            }
            return false
        }

        /**
         * Checks only the size and the two outer bounds, not continuity. It returns [first start,
         * last end] and ignores the middle entry. It returns null when there are not three entries
         * or either outer bound is null.
         */
        fun compressedContinuous(dates: List<cz.jalmevel.cityguide.preparator.Date>): List<java.util.Date>? {
            if (dates.size != 3) return null

            val temp = mutableListOf<java.util.Date>()
            val first = dates.firstOrNull()?.startDate ?: return null
            val last = dates.lastOrNull()?.endDate ?: return null
            temp.add(first)
            temp.add(last)
            return temp
        }


        /**
         * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
         * threads. A null pattern falls back to dayLong.
         */
        private fun dateFormatter(format: String?) =
            SimpleDateFormat(format ?: Format.dayLong, Locale("cs", "CZ"))

        /**
         * Returns null for a null date; the time builders use that null to tell which bounds are
         * present.
         */
        private fun string(date: java.util.Date?, format: String): String? {
            return date?.let {
                dateFormatter(format).format(it)
            }
        }

        /**
         * On the same day this gives "dnes 9:00-14:00". Across days it gives the start day and the
         * time range, then "trvá do" and the end day. Example: "dnes 9:00-14:00, trvá do zítra"
         * when isToday holds for the start and isTomorrow holds for the end.
         */
        private fun shortStringWithTime(startDate: java.util.Date?, endDate: java.util.Date?): String {
            return if (startDate != null && endDate != null) {
                if (startDate.isSameDayAs(endDate)) {
                    val day = shortDateString(startDate)
                    val from = shortTimeString(startDate, endDate)
                    "$day $from"
                } else {
                    val startD = shortDateString(startDate)
                    val endD = shortDateString(endDate)
                    val times = shortTimeString(startDate, endDate)
                    "$startD $times, ${Format.lastsTo} $endD"
                }
            } else if (startDate != null) {
                val day = shortDateString(startDate)
                val from = shortTimeString(startDate, null)
                "$day $from"
            } else if (endDate != null) {
                val day = shortDateString(endDate)
                val to = shortTimeString(null, endDate)
                "$day $to"
            } else "Neznámé datum"
        }

        /**
         * On different days the time range is appended after "vždy", so one daily time window
         * applies to the whole span. Example: "<start day> až <end day> vždy od 9:00 do 14:00".
         */
        private fun longStringWithTime(
            startDate: java.util.Date?,
            endDate: java.util.Date?
        ): String {
            return if (startDate != null && endDate != null) {
                if (startDate.isSameDayAs(endDate)) {
                    val day = longDateString(startDate)
                    val time = longTimeString(startDate, endDate)
                    "$day $time"
                } else {
                    val startD = longDateString(startDate)
                    val endD = longDateString(endDate)
                    val times = longTimeString(startDate, endDate)
                    "$startD ${Format.until} $endD ${Format.always} $times"
                }
            } else if (startDate != null) {
                val day = longDateString(startDate)
                val from = longTimeString(startDate, null)
                "$day $from"
            } else if (endDate != null) {
                val day = longDateString(endDate)
                val to = longTimeString(null, endDate)
                "$day $to"
            } else "Neznámé datum"
        }

        /**
         * Dates only; when isSameDayAs holds for the two bounds, the date is printed once.
         */
        private fun longString(
            startDate: java.util.Date?,
            endDate: java.util.Date?
        ): String {
            return if (startDate != null && endDate != null) {
                if (startDate.isSameDayAs(endDate)) {
                    longDateString(startDate)
                } else {
                    val startD = longDateString(startDate)
                    val endD = longDateString(endDate)
                    "$startD ${Format.until} $endD"
                }
            } else if (startDate != null) {
                longDateString(startDate)
            } else if (endDate != null) {
                longDateString(endDate)
            } else "Neznámé datum"
        }

        /**
         * Each bound gets its own time phrase: the start through longTimeString(start, null) gives
         * "od 18:00", and the end through longTimeString(null, end) gives "do 2:00". A bound that
         * passes isMidnight becomes "po celý den" instead.
         */
        private fun longContinuousStringWithTime(
            startDate: java.util.Date?,
            endDate: java.util.Date?
        ): String {
            return if (startDate != null && endDate != null) {
                val startD = longDateString(startDate)
                val endD = longDateString(endDate)
                val fromTime = longTimeString(startDate, null)
                val toTime = longTimeString(null, endDate)
                "$startD $fromTime ${Format.until} $endD $toTime"
            } else "Neznámé datum"
        }

        /**
         * Same layout as longContinuousStringWithTime, but with the short day text; the time
         * phrases still come from longTimeString.
         */
        private fun shortContinuousStringWithTime(startDate: java.util.Date?, endDate: java.util.Date?): String {
            return if (startDate != null && endDate != null) {
                val startD = shortDateString(startDate)
                val endD = shortDateString(endDate)
                val fromTime = longTimeString(startDate, null)
                val toTime = longTimeString(null, endDate)
                "$startD $fromTime ${Format.until} $endD $toTime"
            } else "Neznámé datum"
        }

        /**
         * Textová reprezentace dne bez roku. Např. "dnes" nebo "zítra" nebo "st 24. 6.".
         */
        private fun shortDateString(date: java.util.Date): String {
            return when {
                date.isToday() -> Format.today
                date.isTomorrow() -> Format.tomorrow
                else -> dateFormatter(Format.dayShort).format(date)
            }
        }

        /**
         * Today and tomorrow keep their full numeric date after the word; any other day is printed
         * with its full weekday name.
         */
        private fun longDateString(date: java.util.Date): String {
            return when {
                date.isToday() -> "${Format.today} ${dateFormatter(Format.dayLong).format(date)}"
                date.isTomorrow() -> "${Format.tomorrow} ${dateFormatter(Format.dayLong).format(date)}"
                else -> dateFormatter(Format.dayLongWithDayName).format(date)
            }
        }

        /**
         * Vrátí časový interval ve formátu "od X do Y".
         * Např. "od 9:00 do 14:00".
         * Nebo "po celý den", pokud je startDate o půlnoci a endDate taky o půlnoci.
         */
        private fun longTimeString(startDate: java.util.Date?, endDate: java.util.Date?): String {
            // from is non-null only when startDate is, and to only when endDate is, which is why
            // the !! operators below hold. A midnight start hides the start time. A midnight end
            // hides the end time. Both at midnight, or a single bound at midnight, gives "po celý
            // den". With neither date the result is "".
            val from = string(startDate, Format.time)
            return when {
                from != null -> {
                    val to = string(endDate, Format.time)
                    when {
                        to != null -> when {
                            // Example: start at midnight and end at 14:00 gives "do 14:00".
                            startDate!!.isMidnight() -> if (endDate!!.isMidnight()) Format.wholeDay else "${Format.to} $to"
                            endDate!!.isMidnight() -> "${Format.from} $from"
                            else -> "${Format.from} $from ${Format.to} $to"
                        }
                        !startDate!!.isMidnight() -> "${Format.from} $from" // endDate je null
                        else -> Format.wholeDay // endDate je null
                    }
                }
                else -> {
                    val to = string(endDate, Format.time)
                    when {
                        // startDate je null
                        to != null -> {
                            if (endDate!!.isMidnight()) Format.wholeDay else "${Format.to} $to"
                        }
                        else -> ""
                    }
                }
            }
        }

        /**
         * Follows the same rules as longTimeString, except when neither bound is at midnight. Then
         * it prints "9:00-14:00", or only "9:00" when both bounds format to the same text, even if
         * they fall on different days.
         */
        private fun shortTimeString(startDate: java.util.Date?, endDate: java.util.Date?): String {
            val from = string(startDate, Format.time)
            return when {
                from != null -> {
                    val to = string(endDate, Format.time)
                    when {
                        to != null -> when {
                            startDate!!.isMidnight() -> if (endDate!!.isMidnight()) Format.wholeDay else "${Format.to} $to"
                            endDate!!.isMidnight() -> "${Format.from} $from"
                            else -> if (from == to) from else "$from-$to"
                        }
                        !startDate!!.isMidnight() -> "${Format.from} $from" // endDate je null
                        else -> Format.wholeDay // endDate je null
                    }
                }
                else -> {
                    val to = string(endDate, Format.time)
                    when {
                        // startDate je null
                        to != null -> {
                            if (endDate!!.isMidnight()) Format.wholeDay else "${Format.to} $to"
                        }
                        else -> ""
                    }
                }
            }
        }

        /**
         * Day of year and year of date are read before the calendar moves to compareDate, because
         * both values come from the same shared instance. The match is true when date falls on the
         * calendar day addDays after compareDate (by default, now). Comparing both year and day of
         * year keeps the year boundary correct: the last day of a year plus 1 gives day of year 1
         * of the next year.
         */
        @Deprecated(message = "Pouzivej DateUtils z et-kutils")
        fun isDayAfter(date: java.util.Date, addDays: Int, compareDate: java.util.Date = Date()): Boolean {
            calendar.time = date
            val dateDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val dateYear = calendar.get(Calendar.YEAR)
            calendar.time = compareDate
            calendar.add(Calendar.DATE, addDays)
            val tommorowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val tommorowYear = calendar.get(Calendar.YEAR)
            return dateDayOfYear == tommorowDayOfYear && dateYear == tommorowYear
        }

        @Deprecated(message = "Pouzivej DateUtils z et-kutils")
        fun addXdays(date: java.util.Date, addDays: Int): java.util.Date {
            // Adding to Calendar.DATE rolls over month and year ends, and negative counts move
            // backwards. The returned Date is a new object, so later reuse of the calendar does
            // not alter it.
            calendar.time = date
            calendar.add(Calendar.DATE, addDays)
            return calendar.time
        }

        /**
         * True for 0:00 or 23:59 in the default time zone, whatever the seconds and milliseconds
         * are.
         */
        @Deprecated(message = "Pouzivej DateUtils z et-kutils")
        fun isStartOrEndOfDay(date: java.util.Date): Boolean {
            calendar.time = date
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val min = calendar.get(Calendar.MINUTE)
            val isDayStart = hour == 0 && min == 0
            val isDayEnd = hour == 23 && min == 59
            return (isDayStart || isDayEnd)
        }

        /**
         * Clears the hour, minute, second and millisecond, giving 00:00:00.000 of the same day in
         * the default time zone.
         */
        @Deprecated(message = "Pouzivej DateUtils z et-kutils")
        fun getStartOfDay(date: java.util.Date): java.util.Date {
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }
    }
}
