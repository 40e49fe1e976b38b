/*
 * Turns event dates into Czech display text and builds an add-to-calendar intent for an item. The
 * main getFormattedDate path picks a day label ("dnes", "zítra" or a day and month name), adds a
 * time part from getTimeString and, when the end falls on another day, adds ", trvá do" with the
 * end date. Every formatter and the calendar are single companion instances created once and
 * reused by all calls.
 */
package cz.jalmevel.cityguide.utils

import android.content.Intent
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.DateUtils
import cz.jalmevel.et_kutils.IntentUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CityguideDateUtils{
    companion object {


        /**
         * Passed to the day, month and time formatters, so month names come out in Czech.
         */
        internal val localeCz = Locale("cs", "CZ")
        /**
         * getTimeString sets its time to read the hour and minute of each end.
         */
        private val calendar = GregorianCalendar.getInstance();

        private val fDefaultFactory = {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        /**
         * Built on first use; with no locale argument it uses the device default.
         */
        private val fDEFAULT by lazy(fDefaultFactory)

        private val fDateFactory = {
            SimpleDateFormat("d. MMMM", localeCz);
        }
        private val fDATE by lazy(fDateFactory)

        private val fDateNumbersFactory = {
            SimpleDateFormat("d.M.y", localeCz);
        }
        private val fDATE_NUMBERS by lazy(fDateNumbersFactory)

        private val fTimeOnlyHFactory = {
            SimpleDateFormat("H", localeCz);
        }

        private val fTIME_ONLY_H by lazy(fTimeOnlyHFactory)

        private val fTimeFactory = {
            SimpleDateFormat("H:mm", localeCz);
        }

        private val fTIME by lazy(fTimeFactory)


        /**
         * Both ends use the numeric default pattern, not the Czech one.
         */
        fun getFormattedDateInterval(start: Date, end: Date): String {
            return getFormattedDate(start) + " - " + getFormattedDate(end)
        }


        fun getFormattedDate(date: cz.jalmevel.cityguide.preparator.Date?): String {
            // Covers both a null date and a missing start.
            if (date?.startDate == null) return "Neznámé datum"

            var startDateString = date?.startDate?.let {
                getNameForNamedDay(it)
            }
            if (startDateString == null) {
                startDateString = fDATE.format(date?.startDate!!)
            }
            val timeString = getTimeString(date?.startDate!!, date?.endDate)

            // The end date is added only when DateUtils.isSame reports start and end as not the
            // same.
            val till = if (date?.endDate != null && !DateUtils.isSame(date?.startDate!!, date?.endDate!!)) {
                ", trvá do ${fDATE_NUMBERS.format(date?.endDate!!)}"
            } else {
                ""
            }
            // "5. května" or "dnes" has no trailing space, so one is added before the time.
            if (startDateString!!.last() != ' ') {
                startDateString += " "
            }
            return startDateString + timeString + till
        }


        fun getFormattedDate(date: Date?): String {
            if (date == null) return ""
            return fDEFAULT.format(date)
        }


        fun getFormattedDate(dates: List<cz.jalmevel.cityguide.preparator.Date>): String {

            // Only the first date of the list is shown.
            return if (dates.isEmpty()) "Neznámé datum" else getFormattedDate(dates.first())

        }

        // Time part of a date: a single time, a range, "od ..." or "do ..." when one end is a day boundary
        private fun getTimeString(date1: Date, date2: Date? = null): String {
            if (date2 == null) {
                calendar.time = date1
                return fTIME.format(date1)
            }
            var toReturn = ""
            var hourText1 = ""
            var separator = "–"
            var minuteText1 = ""
            var minuteText2 = ""
            var formatter = fTIME
            calendar.time = date1
            val minute1 = calendar.get(Calendar.MINUTE)
            val hour1 = calendar.get(Calendar.HOUR_OF_DAY)
            calendar.time = date2
            val minute2 = calendar.get(Calendar.MINUTE)
            val hour2 = calendar.get(Calendar.HOUR_OF_DAY)
            // When both minutes are zero, hours only are shown with a unit. For example, 10:00 and
            // 12:00 give "10–12 hod.".
            if (minute1 == 0 && minute2 == 0) {
                formatter = fTIME_ONLY_H
                toReturn += " hod."
            }

            // This comes after the " hod." step, so a range with both ends on a day boundary gives
            // an empty string.
            if (DateUtils.isStartOrEndOfDay(date1) && DateUtils.isStartOrEndOfDay(date2)) return ""
            calendar.time = date1
            // Equal times show one value. For example, 10:00 and 10:00 give "10 hod.".
            if (minute1 == minute2 && hour1 == hour2) {
                minuteText1 = formatter.format(date1)
                separator = ""
            } else {
                // If the start is a day boundary, only the end is shown. For example, a start on a
                // day boundary with an end at 14:30 gives "do 14:30".
                if (DateUtils.isStartOrEndOfDay(date1)) {
                    hourText1 = "do "
                    separator = ""
                } else {
                    minuteText1 = formatter.format(date1)
                }
                calendar.time = date2
                // If the end is a day boundary, only the start is shown, as in "od 18:00". This
                // overwrites the "do " set above.
                if (DateUtils.isStartOrEndOfDay(date2)) {
                    hourText1 = "od "
                    separator = ""
                } else {
                    minuteText2 = formatter.format(date2)
                }
            }
            toReturn = hourText1 + minuteText1 + separator + minuteText2 + toReturn
            return toReturn

        }

        /**
         * A null result makes the caller fall back to the "d. MMMM" format.
         */
        private fun getNameForNamedDay(startDate: Date): String? {
            return if (android.text.format.DateUtils.isToday(startDate.time)) {
                "dnes"
            } else if (DateUtils.isTommorow(startDate)) "zítra" else null
        }

        fun addToCalIntent(item: ItemFull, date: cz.jalmevel.cityguide.preparator.Date): Intent? {

            // No intent without a start. A missing title becomes "Událost", and missing text or
            // place become empty.
            return if (date.startDate == null) {
                null
            } else IntentUtils.addToCalendar(item.title
                    ?: "Událost", date.startDate!!, date.endDate, item.text
                    ?: "", item.place ?: "")

        }
    }
}
