/*
 * Robolectric tests of the booking form for item 1045. The form is opened through bookingAction
 * and filled by typing into fields found by hint. A day is chosen in the DatePickerDialog and a
 * term in the list dialog of the time picker, then the booking is sent to the content server's
 * BookingService. The @After step clears the bookings, which the tests and the server share under
 * the server's lock. Views are found by walking shown views only and clicking the nearest ancestor
 * with a click listener.
 */
package cz.jalmevel.cityguide

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import contentserver.BookingService
import contentserver.ContentServer
import cz.jalmevel.cityguide.fragment.Booking
import cz.jalmevel.cityguide.fragment.BookingFragment
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import java.time.LocalDate
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookingTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh server start
     * and dashboard.
     */
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    /**
     * Locked on the server object, as the other changes to the bookings here are.
     */
    @After
    fun forgetBookings() = synchronized(server) { BookingService.bookings.clear() }

    private fun views(): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            // Hidden views and their whole subtrees are skipped, so rows that are not shown cannot
            // be found.
            if (!v.isShown) return
            found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    /**
     * Returns the first shown EditText whose hint equals the text, and throws if there is none.
     */
    private fun field(hint: String) = views().filterIsInstance<EditText>().first { it.hint == hint }

    private fun open(): BookingFragment {
        val item = TestHost.io { App.database.itemDao().loadByGuidOrUrl(1045, "") }!!
        // bookingAction returns a function that is called at once. The form counts as ready when
        // the date field is shown.
        bookingAction(activity.navigator, item)()
        assertTrue(TestHost.waitFor { views().any { it is EditText && it.hint == "Datum" } })
        return activity.navigator.getLastFragment() as BookingFragment
    }

    /** Fills the form with the first offered day and its first term; returns them. */
    private fun fill(f: BookingFragment): Pair<LocalDate, String> {
        field("Jméno").setText("Jana Nováková")
        field("E-mail").setText("jana@example.org")
        field("Datum").performClick()
        TestHost.waitFor { f.parentFragmentManager.fragments.any { it is DatePickerDialog } }
        val picker = f.parentFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single()
        // The earliest selectable Calendar becomes a LocalDate, adding 1 because Calendar months
        // start at 0; MONTH 0 becomes January.
        val first = picker.selectableDays.minOrNull()!!
        val day = LocalDate.of(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1, first.get(java.util.Calendar.DAY_OF_MONTH))
        // The listener is called directly, with the month turned back to Calendar's 0-based form,
        // as the picker itself would call it.
        picker.onDateSetListener.onDateSet(picker, day.year, day.monthValue - 1, day.dayOfMonth)
        picker.dismiss()
        // The form's single TextPickerWidget is usable only after the day's terms arrive, so the
        // wait is for it to be shown with texts.
        val timePicker = f.w.adapter!!.model.filterIsInstance<TextPickerWidget<*>>().single()
        assertTrue(TestHost.waitFor { !timePicker.isHidden && timePicker.texts.isNotEmpty() })
        // Scrolls to the last row so the time field is laid out and shown, since views() skips
        // unshown views.
        scrollTo(f.w.adapter!!.model.size - 1)
        tap("Čas")
        // Tapping the time row opens an AlertDialog list. The text of its first item is the term
        // that fill returns.
        val times = ShadowDialog.getLatestDialog() as AlertDialog
        val time = times.listView.adapter.getItem(0).toString()
        times.listView.performItemClick(null, 0, 0)
        // The wait ends once the send button is enabled, which happens when the form is complete.
        TestHost.waitFor { views().any { it is TextView && it.text == "Potvrdit rezervaci" && it.isEnabled } }
        return day to time
    }

    /**
     * Climbs from the button text to the first ancestor with a click listener, the view that
     * actually sends.
     */
    private fun sendButton() = views().filterIsInstance<TextView>().first { it.text == "Potvrdit rezervaci" }
        .let { v -> generateSequence(v as View) { it.parent as? View }.first { it.hasOnClickListeners() } }

    private fun tap(text: String) = views().first { it is TextView && it.text == text }
        .let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() } }.performClick()

    private fun scrollTo(position: Int) {
        views().filterIsInstance<RecyclerView>().first().scrollToPosition(position)
        // The condition is never true, so this only gives the RecyclerView time to lay out the new
        // position.
        TestHost.waitFor(500) { false }
    }

    @Test
    fun pickedTermIsBookedAndNoLongerOffered() {
        val f = open()
        val (day, time) = fill(f)
        assertTrue(sendButton().isEnabled)
        sendButton().performClick()
        val confirmation = activity.getString(R.string.booking_confirmation_title)
        assertTrue(TestHost.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == confirmation })
        // The server must hold exactly one booking, with activity 17, the picked day and term, the
        // typed name, and item "1045" as a string.
        val booking = BookingService.bookings.single()
        assertEquals(listOf(17L, day, time, "Jana Nováková", "1045"), listOf(booking.activity, booking.date, booking.time, booking.name, booking.item))
        // The booked term must no longer be among that day's free terms.
        assertFalse(time in BookingService.freeTerms(17, day))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() !is BookingFragment })
    }

    @Test
    fun termTakenMeanwhileIsRefused() {
        val f = open()
        val (day, time) = fill(f)
        // The same term is booked on the server after the form was filled, so the send meets a
        // taken term.
        synchronized(server) { BookingService.bookings.add(BookingService.Booking(17, day, time, "Petr", "petr@example.org", null, "1045")) }
        ShadowToast.reset()
        sendButton().performClick()
        assertTrue(TestHost.waitFor { ShadowToast.getLatestToast() != null })
        // The refusal reaches the user as a toast that starts with the status 409.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("409: "))
        // Only the booking added above exists.
        assertEquals(1, BookingService.bookings.size)
    }

    @Test
    fun anActivityWithNoFreeDayStillShowsItsFormAfterOneDaysRequest() {
        // Books every free term of every day, so no day is free when the form opens.
        synchronized(server) {
            for (day in BookingService.days()) BookingService.freeTerms(17, day).forEach {
                BookingService.bookings.add(BookingService.Booking(17, day, it, "Petr", "petr@example.org", null, "1045"))
            }
        }
        // Counts server requests whose path ends with booking_days, under the lock on the request
        // list.
        fun daysRequests() = synchronized(server.requests) { server.requests.count { it.path.endsWith("booking_days") } }
        val before = daysRequests()
        open()
        TestHost.waitFor(1000) { false }
        // Exactly one days request is made although no day is free, and the form still opens,
        // since open() waits for the date field.
        assertEquals(before + 1, daysRequests())
    }

    @Test
    fun anAnswerWithoutEntitiesShowsTheFormAfterOneDaysRequestAndOffersNoTerm() {
        // Answers with an XML root element that has no children.
        server.handle("services/no_entities") {
            ContentServer.Response(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cityguidePreparatorResponse/>", "text/xml; charset=utf-8")
        }
        // Both the days URL and the terms URL point at that empty answer.
        App.config.bookingDaysUrl = server.url("services/no_entities")
        App.config.bookingTermsUrl = server.url("services/no_entities")
        fun requests() = synchronized(server.requests) { server.requests.count { it.path.endsWith("no_entities") } }
        val f = open()
        TestHost.waitFor(1000) { false }
        // Only the days request has been made; the terms request is triggered next by hand.
        assertEquals(1, requests())
        // Asks for today's terms directly.
        f.getTerms(Date())
        val timePicker = f.w.adapter!!.model.filterIsInstance<TextPickerWidget<*>>().single()
        assertTrue(TestHost.waitFor { !timePicker.isHidden })
        // The picker is shown but offers no text.
        assertTrue(timePicker.texts.isEmpty())
    }

    @Test
    fun bookingIsCompleteOnlyWithValidEmailAndRequiredPhone() {
        // A filled booking without a phone. The phone rule follows
        // App.config.bookingPhoneRequired, which is set before each group of checks.
        val filled = Booking("Jana", "jana@example.org", "", Date(), "8:00")
        App.config.bookingPhoneRequired = false
        assertTrue(filled.isAllSetAndValid())
        // An e-mail with nothing after the @ fails.
        assertFalse(filled.copy(email = "jana@").isAllSetAndValid())
        // A non-empty phone that is not a number fails even when a phone is not required.
        assertFalse(filled.copy(phone = "abc").isAllSetAndValid())
        App.config.bookingPhoneRequired = true
        // Once a phone is required, the empty one fails.
        assertFalse(filled.isAllSetAndValid())
        assertTrue(filled.copy(phone = "+420 382 123 456").isAllSetAndValid())
        // A valid phone does not make up for an empty time.
        assertFalse(filled.copy(phone = "+420 382 123 456", time = "").isAllSetAndValid())
        // Puts the shared config back for the other tests.
        App.config.bookingPhoneRequired = false
    }
}
