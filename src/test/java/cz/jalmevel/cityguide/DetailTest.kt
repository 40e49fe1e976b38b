package cz.jalmevel.cityguide

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.Window
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.ListFragmentFinal
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.widget.BasicButtonWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.cityguide.widget.ListItemWidgetPoi
import cz.jalmevel.cityguide.widget.ParkingProgressBarWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    /** Opens the item by its link and returns the detail once its widgets are built. */
    private fun open(guid: Long): DetailFragment {
        // The fragment is captured inside the poll because `getLastFragment` may still be the
        // previous screen for a while after the navigation.
        activity.navigator.navigate("cityguide://link?guid=$guid")
        var detail: DetailFragment? = null
        assertTrue(TestHost.waitFor {
            detail = activity.navigator.getLastFragment() as? DetailFragment
            // More than one widget means the blocks after the header have been built. Checking the
            // guid argument keeps a detail that is still open for another item from passing.
            detail?.arguments?.getLong(DetailFragment.ITEM_GUID) == guid && (detail?.w?.adapter?.model?.size ?: 0) > 1
        })
        return detail!!
    }

    /**
     * Only these three widget kinds show a single caption; anything else yields null and is
     * dropped by `texts`.
     */
    private fun label(w: MyDynamicWidget<*>): String? = when (w) {
        is BasicButtonWidget -> w.title
        is RoundedButtonWidget -> w.text
        is TextWidget -> w.text
        else -> null
    }

    private fun texts(detail: DetailFragment) = detail.w.adapter!!.model.mapNotNull { label(it) }

    /**
     * Runs the widget's click listener directly with a throwaway View instead of clicking a bound
     * row, so the row does not have to be scrolled into view. The wait on a condition that never
     * holds just lets posted work run for the given time.
     */
    private fun tap(detail: DetailFragment, text: String) {
        detail.w.adapter!!.model.first { label(it) == text }.onClickListener!!.onClick(View(activity))
        TestHost.waitFor(300) { false }
    }

    /**
     * Each read consumes the next recorded activity start, so consecutive calls see consecutive
     * intents, and null once none are left.
     */
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun linkOpensTheDetailWithItsBlocksAndTheirTaps() {
        // a contact of a type the detail does not know is left out
        TestHost.io { App.database.contactDao().insert(Contact(804, 5, "382123457", "Fax", 700)) }
        val detail = open(1021)
        val texts = texts(detail)
        // The inserted "Fax" contact must not appear even though the other contacts of the same
        // item do.
        assertTrue("Fax" !in texts)
        listOf("Informační centrum", "Velké náměstí 1", "Vánoční trhy", "Úřední hodiny", "Zobrazit online detail",
            "Přílohy", "Ceník služeb", "Mapa centra", "Průvodce ke stažení", "Kontaktní informace", "Recepce",
            "info@example.org", "Web infocentra", "Hodnocení", "ohodnotit").forEach { assertTrue(it, it in texts) }

        tap(detail, "Recepce")
        // The dialled number ends in 6 while the inserted fax ends in 7, so this intent comes from
        // the item's own reception contact.
        started()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:382123456", it.dataString) }
        tap(detail, "info@example.org")
        // Decoded first, so an encoded `@` in the mailto data still compares equal.
        assertEquals("mailto:info@example.org", Uri.decode(started()!!.dataString))
        tap(detail, "Web infocentra")
        assertEquals("https://www.example.org/infocentrum", started()!!.dataString)
        tap(detail, "Ceník služeb")
        // An attachment starts a chooser; the intent inside carries the PDF type and a `content:`
        // uri, not a file path.
        started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals("application/pdf", it.type)
            assertEquals("content", it.data!!.scheme)
        }

        tap(detail, "Vánoční trhy")
        // Tapping the related event row opens a second detail; `open` waits for guid 1011 so the
        // buttons below belong to the event.
        val event = open(1011)
        // The time button is identified by its icon url, since its title is the event's date text.
        event.w.adapter!!.model.filterIsInstance<BasicButtonWidget>().first { it.iconUrl == "assets://time" }
            .onClickListener!!.onClick(View(activity))
        started()!!.let { assertEquals(Intent.ACTION_INSERT, it.action); assertEquals("Vánoční trhy", it.getStringExtra("title")) }
        // Back returns to the 1021 detail, whose header widget is tapped next; the wait lets the
        // transaction finish first.
        activity.onBackPressed()
        TestHost.waitFor(300) { false }

        // the header image opens the gallery
        detail.w.adapter!!.model.first().onClickListener!!.onClick(View(activity))
        assertTrue(TestHost.waitFor { activity.supportFragmentManager.findFragmentByTag("PhotoPagerFragment") != null })
    }

    @Test
    fun blocksFollowTheAttributes() {
        // The trail's POI rows arrive after the first widgets, so they are waited for on their own
        // before texts are taken.
        val trailDetail = open(1022)
        assertTrue(TestHost.waitFor { trailDetail.w.adapter!!.model.any { it is ListItemWidgetPoi } })
        val trail = texts(trailDetail)
        assertTrue("Zobrazit na mapě" in trail && "Místa" in trail)
        // Order matters: the POIs are expected in the sequence the item's attributes list them.
        assertEquals(listOf("Vyhlídka Na Skále", "Pramen Studánka"),
            trailDetail.w.adapter!!.model.filterIsInstance<ListItemWidgetPoi>().map { it.titleText })
        trailDetail.w.adapter!!.model.filterIsInstance<RoundedButtonWidget>().single { it.text == "Zobrazit na mapě" }
            .onClickListener!!.onClick(View(activity))
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is SectionMapFragment })

        // HTML text goes through the block renderer; a news item is marked opened
        open(1002)
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).any { it.startsWith("Od 1. 12. je Nádražní ulice uzavřena") } })
        // Opening news item 1002 marks it as opened, while the trail opened earlier in this test
        // stays unmarked.
        assertTrue(CityguidePrefs.isItemOpened(1002) && !CityguidePrefs.isItemOpened(1022))
        // `trail` was captured before the news detail opened, so it still shows which blocks the
        // trail lacks.
        assertTrue("Hodnocení" !in trail && "Přílohy" !in trail && "Kontaktní informace" !in trail)

        val parking = open(1051).w.adapter!!.model.filterIsInstance<ParkingProgressBarWidget>().single()
        // The parking widget takes its current value and its maximum from the item, here 12 of 40.
        assertEquals(12 to 40, parking.value to parking.max)

        val defect = texts(open(1046))
        // A defect's comment shows its date and time, then its text on the next line, in one text
        // widget.
        assertTrue("Komentáře" in defect && "03.12.2026 10:15\nOprava je objednána." in defect)
    }

    @Test
    fun aSecondDetailFromAListShowsItsOwnItem() {
        // Opens section 102 as a list; the two details below are both reached from it.
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(102, "") })
        fun tapRow(title: String) {
            var row: ListItemWidgetV2? = null
            assertTrue(TestHost.waitFor {
                row = (activity.navigator.getLastFragment() as? ListFragmentFinal)?.w?.adapter?.model
                    ?.filterIsInstance<ListItemWidgetV2>()?.firstOrNull { it.titleText == title }
                row != null
            })
            // The row listener is called with a null view, so it has to work without one.
            row!!.onClickListener!!.onClick(null)
        }
        tapRow("Naučná stezka Údolím")
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? DetailFragment)?.w?.adapter?.model?.any { it is ListItemWidgetPoi } == true })
        activity.onBackPressed()
        tapRow("Hrad")
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? DetailFragment)?.arguments?.getLong(DetailFragment.ITEM_GUID) == 1023L })
        val detail = activity.navigator.getLastFragment() as DetailFragment
        // Every text shown while waiting is collected, so a title of the previously opened trail
        // appearing even briefly in the castle detail fails the test.
        val seen = mutableSetOf<String>()
        TestHost.waitFor(1500) { seen.addAll(texts(detail)); false }
        assertTrue(seen.toString(), "Hrad" in texts(detail) && "Naučná stezka Údolím" !in seen)
        assertTrue(TestHost.screenTexts(activity).any { "Gotický hrad nad řekou." in it })
    }

    @Test
    fun shareSendsTheItemLinkAndNeedsAConnection() {
        // Sharing is off by default in this configuration; the `finally` turns it off again even
        // when an assertion fails.
        App.config.shareEnabled = true
        try {
            // Registers an activity that answers `ACTION_SEND` with `text/plain`, so the share
            // chooser has a target and is actually started.
            shadowOf(activity.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_SEND).setType("text/plain"), ResolveInfo().apply {
                    activityInfo = ActivityInfo().apply {
                        packageName = "org.example.messenger"
                        name = "ShareActivity"
                        applicationInfo = ApplicationInfo().apply { packageName = "org.example.messenger" }
                    }
                })
            val detail = open(1021)
            // The detail adds its menu items when the options menu is rebuilt; the wait lets that
            // happen before `detail.menu` is read.
            activity.invalidateOptionsMenu()
            TestHost.waitFor(300) { false }
            val share = detail.menu!!.let { m -> (0 until m.size()).map { m.getItem(it) }.first { it.title == "Sdílet" } }

            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, share)
            var chooser: Intent? = null
            assertTrue(TestHost.waitFor { started()?.also { chooser = it } != null })
            // The shared text is a link whose query carries the deep link, the item title and the
            // web address opened when the app is not installed.
            val link = Uri.parse(chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
            assertEquals("${App.config.deeplinkUrl}/1021", link.getQueryParameter("link"))
            assertEquals("Informační centrum", link.getQueryParameter("st"))
            assertEquals("https://www.example.org/infocentrum", link.getQueryParameter("ofl"))

            val cm = activity.getSystemService(ConnectivityManager::class.java)
            // A network info with no state and not connected makes the app treat the device as
            // offline.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, false))
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, share)
            TestHost.waitFor(300) { false }
            // Offline the share starts nothing, and only the no-internet toast is shown.
            assertNull(started())
            assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        } finally {
            App.config.shareEnabled = false
        }
    }
}
