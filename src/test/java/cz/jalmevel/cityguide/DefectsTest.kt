/*
 * Robolectric tests of defect reports. A report is opened from the defects list's menu and given a
 * photo through onActivityResult, a place through LocationPickerFragment, and a text. It is then
 * sent to the server's DefectsService with the OneSignal user id. The id is set in init and
 * cleared in @After, along with the server's reports and the stored drafts, so each test starts
 * with neither. Views are found by walking shown views, and menu items are picked by title through
 * onOptionsItemSelected.
 */
package cz.jalmevel.cityguide

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.kbeanie.multipicker.api.Picker
import com.mapbox.mapboxsdk.geometry.LatLng
import com.onesignal.OneSignal
import contentserver.DefectsService
import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.cityguide.fragment.DefectsFragment
import cz.jalmevel.cityguide.fragment.DefectsListFragment
import cz.jalmevel.cityguide.fragment.LocationPickerFragment
import cz.jalmevel.et_kutils.defects.DefectsPrefs
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DefectsTest {
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    init {
        // The sent report must carry this id as its userId.
        OneSignal.setUserId("user-a")
    }

    @After
    fun forget() {
        synchronized(server) { DefectsService.reports.clear() }
        // Removes every stored draft; orEmpty covers a null list.
        DefectsPrefs.getInCompleteDefects().orEmpty().forEach { DefectsPrefs.removeInCompleteDefect(it) }
        OneSignal.setUserId(null)
    }

    private fun texts() = TestHost.screenTexts(activity)

    /**
     * Only shown views are collected; a hidden view's subtree is skipped.
     */
    private fun views(root: View = activity.window.decorView): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    private fun tap(text: String) = views().first { it is TextView && it.text == text }
        .let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() } }.performClick()

    private fun tapMenu(f: BaseFragment, title: String) {
        // Picks the first menu item with the given title and hands it to onOptionsItemSelected, as
        // a menu tap would.
        val menu = f.menu!!
        f.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title })
    }

    private fun openList(): DefectsListFragment {
        // Navigates by deep link. The list counts as ready once its adapter model is not empty.
        activity.navigator.navigate("cityguide://defects")
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? DefectsListFragment)?.w?.adapter?.model?.isNotEmpty() == true })
        return activity.navigator.getLastFragment() as DefectsListFragment
    }

    /** Opens a new report from the list and gives it a gallery photo, a place and a text. */
    private fun newReport(text: String): DefectsFragment {
        tapMenu(openList(), "Nová")
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DefectsFragment })
        val f = activity.navigator.getLastFragment() as DefectsFragment
        TestHost.waitFor { views().any { it is EditText && it.hint == "Popis závady" } }
        // Writes a small 40 × 30 PNG into the cache dir to serve as the gallery photo.
        val photo = File(activity.cacheDir, "lamp.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Delivers the file as a device image pick result, the way the picker's result comes back.
        f.onActivityResult(Picker.PICK_IMAGE_DEVICE, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        tap("Vyberte místo na mapě")
        TestHost.waitFor { f.childFragmentManager.fragments.any { it is LocationPickerFragment } }
        // onPicked is called directly. The form then shows the place with five decimals, so
        // 49.3075 appears as 49.30750.
        f.childFragmentManager.fragments.filterIsInstance<LocationPickerFragment>().single().onPicked(LatLng(49.3075, 14.149))
        assertTrue(TestHost.waitFor { texts().contains("49.30750, 14.14900") })
        views().filterIsInstance<EditText>().first { it.hint == "Popis závady" }.setText(text)
        return f
    }

    @Test
    fun sentReportWithPhotoAndPlaceIsListedWithItsState() {
        newReport("Rozbitá lavička v parku")
        ShadowToast.reset()
        tap("Odeslat")
        assertTrue(TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Závada byla odeslána." })
        val report = DefectsService.reports.single()
        // The coordinates are compared by prefix, take(7) and take(6), so extra digits in the
        // stored strings do not matter.
        assertEquals(listOf("user-a", "Rozbitá lavička v parku", "49.3075", "14.149"),
            listOf(report.userId, report.text, report.latitude.take(7), report.longitude.take(6)))
        assertNotNull(report.photo)
        // Leaving for the dashboard and reopening makes the list load the reports' states again.
        activity.navigator.navigateToDashboard()
        openList()
        assertTrue(TestHost.waitFor { texts().any { it.endsWith("(Otevřeno)") } })

        // The server adds a comment that marks the report resolved, which the reopened list must
        // show.
        DefectsService.comment(report.guid, "Lavička je opravena.", resolved = true)
        activity.navigator.navigateToDashboard()
        openList()
        assertTrue(TestHost.waitFor { texts().any { it.endsWith("(Vyřešeno)") } })
    }

    @Test
    fun unsentReportStaysAsDraftAndReopensFromTheList() {
        val form = newReport("Nesvítí semafor")
        // The first back closes the location picker and the second leaves the form, which keeps
        // the unsent text as a draft.
        activity.onBackPressed()
        TestHost.waitFor { form.childFragmentManager.fragments.none { it is LocationPickerFragment } }
        activity.onBackPressed()
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DefectsListFragment })
        openList()
        assertTrue(DefectsService.reports.isEmpty())
        // Nothing was sent, and exactly one draft is stored, holding the typed text.
        val draft = DefectsPrefs.getInCompleteDefects()!!.single()
        assertEquals("Nesvítí semafor", draft.desc)
        // The list shows the draft by its time. Tapping that text reopens the form with the
        // draft's text.
        assertTrue(TestHost.waitFor { texts().contains(draft.time) })
        tap(draft.time!!)
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DefectsFragment })
        assertTrue(TestHost.waitFor { views().any { it is EditText && it.text.toString() == "Nesvítí semafor" } })
    }

    @Test
    fun reportWithoutPlaceIsNotSentAndAFailedSendKeepsTheForm() {
        tapMenu(openList(), "Nová")
        assertTrue(TestHost.waitFor { views().any { it is TextView && it.text == "Odeslat" } })
        ShadowToast.reset()
        tap("Odeslat")
        // With no place and no text, the send is refused at once with a toast, checked without
        // waiting.
        assertEquals("Vyberte prosím místo na mapě a popište závadu.", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()

        newReport("Díra v silnici")
        // With the user id cleared after filling, the send fails: an error toast appears, the form
        // stays open, and the server has no report.
        OneSignal.setUserId(null)
        ShadowToast.reset()
        tap("Odeslat")
        assertTrue(TestHost.waitFor { ShadowToast.getLatestToast() != null })
        assertEquals("Závadu se nepodařilo odeslat, zkuste to prosím později.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.navigator.getLastFragment() is DefectsFragment)
        assertTrue(DefectsService.reports.isEmpty())
    }
}
