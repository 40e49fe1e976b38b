/*
 * Checks the calendar-intent helper and two start-of-day helpers in local time.
 */
package cz.jalmevel.et_kutils

import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import cz.jalmevel.cityguide.utils.DateConverter

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    /**
     * Builds a local time on one fixed day. The Calendar month index is zero-based, and the
     * default time zone applies.
     */
    private fun at(hour: Int, minute: Int, second: Int = 0) = GregorianCalendar(2030, 11, 24, hour, minute, second).time

    @Test
    fun aWholeDayEventEndsAtTheNextMidnight() {
        val intent = IntentUtils.addToCalendar("Trh", at(0, 0), at(23, 59), "", "")
        assertTrue(intent.getBooleanExtra("allDay", false))
        // A 0:00 to 23:59 span is stretched to a whole day, so end minus begin is 86,400,000 ms.
        assertEquals(24 * 3600 * 1000L, intent.getLongExtra("endTime", 0) - intent.getLongExtra("beginTime", 0))
    }

    @Test
    fun startOfDayHasNoSecondsLeft() {
        assertEquals(at(0, 0), DateConverter.getStartOfDay(at(10, 30, 45)))
        assertEquals(at(0, 0), DateUtils.getStartOfDay(at(10, 30, 45)))
    }
}
