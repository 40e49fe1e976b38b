/*
 * Opens a date picker for the booking date field, starting at today's date. When a day is chosen,
 * it is turned into a Date at midnight and getTerms fetches the free times for it. The booking's
 * date and the send button state are then updated, and the field text and its row in the list are
 * refreshed.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import java.util.Calendar

internal class DateFieldClickListener(
    private val dateWidget: EditTextWidget,
    private val fragment: BookingFragment,
    private val booking: Booking
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val now = Calendar.getInstance()
        val datePicker = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                val picked = Calendar.getInstance().apply {
                    set(year, monthOfYear, dayOfMonth, 0, 0, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                // Hours, minutes, seconds and milliseconds are zeroed above, so both the terms
                // request and the stored date carry only the calendar day.
                fragment.getTerms(picked.time)

                booking.date = picked.time
                fragment.checkSendEnabled()
                dateWidget.textValue=picked.time.toString(FormatterUtils.FMT_DD_M_YYYY)
                fragment.updateWidget(dateWidget)
            },
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.accentColor = appContext.getETColor(R.color.primaryEtColor)
        // Only days from loadedDays, parsed with FMT_YYYY_MM_DD, are offered. While loadedDays is
        // null, orEmpty passes an empty array.
        datePicker.selectableDays =
                fragment.loadedDays?.map { Calendar.getInstance().apply { time=it.toDate(FormatterUtils.FMT_YYYY_MM_DD) } }
                    ?.toTypedArray().orEmpty()

        datePicker.show(fragment.fragmentManager!!, null)
    }
}
