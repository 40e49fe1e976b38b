/*
 * Robolectric tests cover rating an item from its DetailFragment. A star widget and a comments
 * widget load from the test server, and a dialog sends a new rating. Each test opens the item by a
 * cityguide link and scrolls the list to its end so both widgets bind a holder. It then reads
 * their state through each widget's lastHolder. The rating dialog is found by its fragment tag and
 * driven through its rating bar, comment field and positive button.
 */
package cz.jalmevel.cityguide

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import contentserver.ContentServer
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.RatingDialogFragment
import cz.jalmevel.cityguide.widget.RatingCommentaryWidget
import cz.jalmevel.cityguide.widget.RatingWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    private lateinit var detail: DetailFragment
    /**
     * Each access resolves the widget anew and fails unless exactly one is present.
     */
    private val stars get() = detail.w.adapter!!.model.filterIsInstance<RatingWidget>().single()
    private val comments get() = detail.w.adapter!!.model.filterIsInstance<RatingCommentaryWidget>().single()

    /** Opens the item and scrolls to its rating block until both widgets have loaded. */
    private fun open(guid: Long) {
        activity.navigator.navigate("cityguide://link?guid=$guid")
        // Polls until the detail's model contains the comments widget.
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? DetailFragment)?.w?.adapter?.model?.any { it is RatingCommentaryWidget } == true
        })
        detail = activity.navigator.getLastFragment() as DetailFragment
        // Scrolling to the last position lets the rating widgets bind, since lastHolder is read
        // only after that.
        detail.w.recyclerView!!.scrollToPosition(detail.w.adapter!!.model.size - 1)
        // Ready once both holders exist and the star widget's progress overlay is hidden, followed
        // by a fixed 500 ms more.
        assertTrue(TestHost.waitFor { stars.lastHolder != null && comments.lastHolder != null && !shown(stars, R.id.progressBarFrameLayout) })
        TestHost.waitFor(500) { false }
    }

    private fun shown(widget: Any, id: Int): Boolean {
        // Takes the holder from either widget type. Any other argument fails the cast.
        val holder = (widget as? RatingWidget)?.lastHolder ?: (widget as RatingCommentaryWidget).lastHolder!!
        return holder.itemView.findViewById<View>(id).visibility == View.VISIBLE
    }

    /** Taps "ohodnotit", gives [rating] stars and [text], taps send and returns the dialog. */
    private fun rate(rating: Float, text: String): AlertDialog {
        // Invokes the button's listener directly, passing a throwaway view.
        detail.w.adapter!!.model.filterIsInstance<RoundedButtonWidget>().first { it.text == "ohodnotit" }
            .onClickListener!!.onClick(View(activity))
        var dialog: AlertDialog? = null
        assertTrue(TestHost.waitFor {
            // The dialog exists only once the fragment is shown, so the wait checks both the tag
            // lookup and the rating bar view.
            dialog = (activity.supportFragmentManager.findFragmentByTag("rating_dialog") as? RatingDialogFragment)?.dialog as? AlertDialog
            dialog?.findViewById<SimpleRatingBar>(R.id.ratingBar) != null
        })
        dialog!!.findViewById<SimpleRatingBar>(R.id.ratingBar)!!.rating = rating
        dialog!!.findViewById<EditText>(R.id.commentEditText)!!.setText(text)
        // The positive button sends. The dialog is returned so callers can check whether it
        // closed.
        dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return dialog!!
    }

    @Test
    fun ratingAPlaceShowsTheNewAverageAndComment() {
        open(1021)
        // Before any rating, both widgets show their empty-state views.
        assertTrue(shown(stars, R.id.noRatinTextWidget) && shown(comments, R.id.noRatingTextView))

        val dialog = rate(4f, "Ochotná obsluha")
        assertTrue(TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Hodnocení bylo úspěšně odesláno" })
        // The widgets must reflect exactly one rating and one comment after the send.
        assertTrue(TestHost.waitFor { stars.count == 1 && comments.commentaryList?.size == 1 })
        assertTrue(!dialog.isShowing)
        assertEquals(4f, stars.rating)
        // The count label is the number followed by x.
        assertEquals("1x", stars.lastHolder!!.itemView.findViewById<TextView>(R.id.countTextView).text.toString())
        assertTrue(shown(stars, R.id.ratingLayout) && !shown(stars, R.id.noRatinTextWidget))
        // The first comment row holds the sent text and its stars.
        val row = comments.lastHolder!!.itemView.findViewById<android.view.ViewGroup>(R.id.contentLinearLayout).getChildAt(0)
        assertEquals("Ochotná obsluha", row.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        assertEquals(4f, row.findViewById<SimpleRatingBar>(R.id.ratingBar).rating)
    }

    @Test
    fun failuresOfTheServiceShowRetryAndKeepTheDialogOpen() {
        // the service of this place is down: loads fail, the first send is refused, the second times out
        var sends = 0
        // Counts POSTs. The second one sleeps 11 s before answering, and every request gets a 503
        // with a JSON message.
        val down: (ContentServer.Request) -> ContentServer.Response = {
            if (it.method == "POST" && ++sends == 2) Thread.sleep(11000)
            ContentServer.Response(503, "{\"message\": \"Služba není dostupná\"}")
        }
        server.handle("ratings/rozhledna-2200", down)
        server.handle("ratings/rozhledna-2200/comments", down)
        open(2200)
        // Failed loads show a retry view on both widgets.
        assertTrue(shown(stars, R.id.refreshLayout) && shown(comments, R.id.refreshLayout))

        val dialog = rate(3f, "")
        assertTrue(TestHost.waitFor {
            ShadowToast.getTextOfLatestToast() == "Hodnocení se nepodařilo odeslat, zkuste to prosím později"
        })
        // A refused send leaves the dialog open.
        assertTrue(dialog.isShowing)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits up to 30 s. The slow send ends with a connection message, and the button is
        // enabled again for another try.
        assertTrue(TestHost.waitFor(30000) {
            ShadowToast.getTextOfLatestToast() == "Hodnocení se nepodařilo odeslat, zkontrolujte prosím internetové připojení"
        })
        assertTrue(dialog.isShowing && dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
    }
}
