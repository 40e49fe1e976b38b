package cz.jalmevel.cityguide

import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.jalmevel.cityguide.config.OnBoardingPage
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.config.SettingsCategories
import cz.jalmevel.cityguide.fragment.AboutFragment
import cz.jalmevel.cityguide.fragment.BaseDynamicWidgetFragmentV2
import cz.jalmevel.cityguide.fragment.DashboardFragment
import cz.jalmevel.cityguide.fragment.DashboardFragmentPisek
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.PinpointFragment
import cz.jalmevel.cityguide.fragment.SearchListFragment
import cz.jalmevel.cityguide.fragment.SettingsFragment
import cz.jalmevel.cityguide.fragment.tutorial.TutorialTabFragment
import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.cityguide.widget.BasicDashboardWidget
import cz.jalmevel.cityguide.widget.DashboardWidget
import cz.jalmevel.cityguide.widget.SlideWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.cityguide.widget.SwichWidget
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val server = TestHost.startServer()

    private fun start(): MainActivity {
        val activity = TestHost.startOnDashboard()
        return activity
    }

    /**
     * Polls the navigator until its last fragment is of the given class; the class name is used as
     * the assertion message, then the fragment is cast.
     */
    private fun <T> MainActivity.waitForScreen(screen: Class<T>): T {
        assertTrue(screen.simpleName, TestHost.waitFor { screen.isInstance(navigator.getLastFragment()) })
        return screen.cast(navigator.getLastFragment())
    }

    /**
     * Copies the adapter's model into a list, empty while there is no adapter, so callers can
     * filter it while the adapter keeps changing.
     */
    private fun BaseDynamicWidgetFragmentV2.widgets(): List<MyDynamicWidget<*>> = w.adapter?.model?.toList() ?: listOf()

    /** Scrolls the row of [widget] into view and taps it (or its view [viewId]). */
    private fun BaseDynamicWidgetFragmentV2.tap(widget: MyDynamicWidget<*>, viewId: Int? = null) {
        // Scrolls the row into view and waits for its view holder so the click goes to a bound
        // row; `viewId` targets a child such as a button inside the row.
        val rv: RecyclerView = w.recyclerView!!
        val position = widgets().indexOf(widget)
        rv.scrollToPosition(position)
        assertTrue(TestHost.waitFor { rv.findViewHolderForAdapterPosition(position) != null })
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        (viewId?.let { row.findViewById(it) } ?: row).performClick()
    }

    private fun startedIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Waits for at least one tile, since the dashboard widgets are built after the screen appears.
     */
    private fun dashboardTiles(fragment: BaseDynamicWidgetFragmentV2): List<BasicDashboardWidget> {
        assertTrue(TestHost.waitFor { fragment.widgets().any { it is BasicDashboardWidget } })
        return fragment.widgets().filterIsInstance<BasicDashboardWidget>()
    }

    @Test
    fun dashboardShowsTheSectionsAsTilesWithBubblesAndMenuAndATapOpensTheSection() {
        App.config.firebaseLoginTypes = listOf(FirebaseAuthUtils.LoginTypes.EMAIL_LINK)
        val activity = start()
        val dashboard = activity.waitForScreen(DashboardFragment::class.java)
        val tiles = dashboardTiles(dashboard)
        // Reads the dashboard sections straight from the database in `sortIndex` order; the cursor
        // is read until `moveToNext` returns false.
        val dashboardGuids = TestHost.io { App.database.query("SELECT guid FROM Section WHERE type = ? ORDER BY sortIndex", arrayOf(SectionType.DASHBOARD.value))
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() } }
        assertEquals(dashboardGuids, tiles.map { it.section.guid })
        assertTrue(tiles.all { it.icon.drawable != null })
        // only the news section has a BUBBLE_COUNT control; nothing of it was read yet
        assertEquals(mapOf(100L to 3), tiles.filter { it.bubbleCount != null }.associate { it.section.guid to it.bubbleCount })
        val rv = dashboard.w.recyclerView!!
        val news = tiles.indexOfFirst { it.section.guid == 100L }
        assertTrue(TestHost.waitFor { rv.findViewHolderForAdapterPosition(news) != null })
        // The bubble view on the bound row shows the count as text, here "3".
        assertEquals("3", rv.findViewHolderForAdapterPosition(news)!!.itemView.findViewById<android.widget.TextView>(R.id.bubbleTextView).text.toString())

        // The wait lets the toolbar menu be built before its titles are read.
        TestHost.waitFor(300) { false }
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        val menuTitles = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        assertTrue(menuTitles.containsAll(listOf("Profil", "O aplikaci", "Zavolat na úřad")))

        dashboard.tap(tiles.first { it.section.guid == 107L })
        activity.waitForScreen(PinpointFragment::class.java)
        // Put back only here, so a failed assertion above leaves it set for the next test in this
        // process.
        App.config.firebaseLoginTypes = null
    }

    @Test
    fun unreadCountIsTheNewsReleasedAfterTheSectionWasLastRead() {
        val activity = start()
        val itemDao = App.database.itemDao()
        // With the section's stored show date the count covers all three news items of section
        // 100; a later cutoff leaves one.
        assertEquals(3, TestHost.io { itemDao.getNewItemCount(100, CityguidePrefs.getItemCountShowDate(100)) })
        assertEquals(1, TestHost.io { itemDao.getNewItemCount(100, Date(1796428800000L)) })
        // opening the news list marks it read: nothing released before now counts any more
        val dashboard = activity.waitForScreen(DashboardFragment::class.java)
        dashboard.tap(dashboardTiles(dashboard).first { it.section.guid == 100L })
        // Opening the list stores a show date, so a positive time means it was written.
        assertTrue(TestHost.waitFor { CityguidePrefs.getItemCountShowDate(100).time > 0 })
        assertEquals(0, TestHost.io { itemDao.getNewItemCount(100, CityguidePrefs.getItemCountShowDate(100)) })
    }

    @Test
    fun dashboardVariantShowsTheTilesAndTheUpcomingEventsSlider() {
        val activity = start()
        // an event without an image (attribute of type 1) still gets its slide
        TestHost.io { App.database.openHelper.writableDatabase.execSQL("DELETE FROM Attribute WHERE guid = ?", arrayOf(2003)) }
        // The variant is pushed as a tab screen in place of the configured dashboard.
        activity.navigator.navigateToTabFragment(DashboardFragmentPisek())
        val variant = activity.waitForScreen(DashboardFragmentPisek::class.java)
        assertTrue(TestHost.waitFor { variant.widgets().any { it is DashboardWidget } })
        // The slider's slides are titled by the upcoming events; the set ignores their order.
        val slides = variant.widgets().filterIsInstance<SlideWidget>().single().list!!.map { it.bottomText }
        assertEquals(setOf("Vánoční trhy", "Jarní koncert", "Letní kino", "Novoroční ohňostroj"), slides.toSet())
        val tiles = variant.widgets().filterIsInstance<DashboardWidget>()
        assertEquals(12, tiles.size)
        // The eighth of the twelve tiles opens the notice board.
        variant.tap(tiles[7])
        activity.waitForScreen(PinpointFragment::class.java)
    }

    @Test
    fun bottomTabBarMakesEachTabARootScreen() {
        App.config.showBottomTabBar = true
        val activity = start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The bar's items are added after the activity starts, so the count is polled.
        assertTrue(TestHost.waitFor { bar.menu.size() == 4 })
        assertEquals(listOf("Domů", "Hledat", "Profil", "Nastavení"), (0 until 4).map { bar.menu.getItem(it).title.toString() })
        activity.navigator.navigate("cityguide://about")
        activity.waitForScreen(AboutFragment::class.java)
        // A url opened from a tab is pushed on the back stack; choosing another tab clears it
        // again, so every tab is a root screen.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)

        bar.selectedItemId = bar.menu.getItem(1).itemId
        activity.waitForScreen(SearchListFragment::class.java)
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        bar.selectedItemId = bar.menu.getItem(3).itemId
        activity.waitForScreen(SettingsFragment::class.java)
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        App.config.showBottomTabBar = false
    }

    @Test
    fun tabsOpenTheirOwnScreensAfterATabBarSectionWithoutIcon() {
        App.config.showBottomTabBar = true
        TestHost.io { App.database.sectionDao().insertOrUpdate(listOf(Section(129, null, null, null, 0, null, null, "Mapa", 5, "cityguide://about", null, null))) }
        val activity = start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertTrue(TestHost.waitFor { bar.menu.size() == 4 })
        bar.selectedItemId = bar.menu.getItem(1).itemId
        activity.waitForScreen(SearchListFragment::class.java)
        App.config.showBottomTabBar = false
    }

    @Test
    fun tutorialPagesThroughToTheNotificationSwitchesAndEndsOnTheDashboardOnce() {
        App.config.onBoardingPages = listOf(
            OnBoardingPage("Vítejte", "Průvodce městem v kapse."),
            OnBoardingPage("Novinky", "Vyberte si, o čem vám dáme vědět.", notification = true))
        // A "notifikace" category with two topics gives the switches on the second page;
        // `DevPrefs.setDevMode(true)` is switched on for this test too.
        App.config.settingsCategories = SettingsCategories(listOf("notifikace" to mapOf("kultura" to "Kultura", "doprava" to "Doprava"), "debug" to null))
        DevPrefs.setDevMode(true)
        // Launched directly instead of through `start`, so the tutorial comes up before the
        // dashboard.
        val activity = TestHost.launch().get()
        val tutorial = activity.waitForScreen(TutorialTabFragment::class.java)
        val button = tutorial.requireView().findViewById<Button>(R.id.button)
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).contains("Vítejte") })
        assertEquals("Další", button.text.toString())
        button.performClick()
        // On the last page the button changes from "Další" to "Začít".
        assertTrue(TestHost.waitFor { button.text.toString() == "Začít" })
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).containsAll(listOf("Kultura", "Doprava")) })
        val page = tutorial.childFragmentManager.fragments.filterIsInstance<BaseDynamicWidgetFragmentV2>()
            .first { f -> f.widgets().any { it is SwichWidget } }
        assertEquals(listOf("Kultura", "Doprava"), page.widgets().filterIsInstance<SwichWidget>().map { it.title })
        // another emission of the content's update url does not add the rows again
        assertTrue(TestHost.waitFor { TestHost.io { App.database.contentDao().getContent() } != null })
        // Writing the stored content back unchanged makes its update url emit again; the switch
        // list must stay at two rows.
        TestHost.io { App.database.contentDao().run { update(getContent()!!) } }
        TestHost.waitFor(500) { false }
        assertEquals(listOf("Kultura", "Doprava"), page.widgets().filterIsInstance<SwichWidget>().map { it.title })

        button.performClick()
        // The final click ends the tutorial on the dashboard and records that it was shown.
        assertTrue(TestHost.waitFor { activity.navigator.isDashboardAdded() })
        assertTrue(CityguidePrefs.tutorialShown)

        // a second start goes straight to the dashboard; Settings can show the intro again
        val again = start()
        assertFalse(again.navigator.getLastFragment() is TutorialTabFragment)
        again.navigator.navigate("cityguide://settings")
        val settings = again.waitForScreen(SettingsFragment::class.java)
        TestHost.waitFor(300) { false }
        val intro = settings.widgets().filterIsInstance<RoundedButtonWidget>().first { it.text == "Zobrazit intro" }
        // The intro button is tapped through its inner `R.id.button` view, not the whole row.
        settings.tap(intro, R.id.button)
        again.waitForScreen(TutorialTabFragment::class.java)
        App.config.onBoardingPages = null
        DevPrefs.setDevMode(false)
    }

    @Test
    fun sectionUrlsOpenTheirScreens() {
        val activity = start()
        val screens = mapOf(
            "cityguide://search" to SearchListFragment::class.java,
            "cityguide://settings" to SettingsFragment::class.java,
            "cityguide://about" to AboutFragment::class.java,
            "cityguide://noticeboard" to PinpointFragment::class.java,
            "cityguide://home" to DashboardFragment::class.java)
        // These urls are navigated to for real; the ones in `expected` are only resolved through
        // `SchemeHandler` and checked by class name.
        screens.forEach { (url, screen) ->
            activity.navigator.navigate(url)
            assertTrue(url, TestHost.waitFor { screen.isInstance(activity.navigator.getLastFragment()) })
        }
        val expected = mapOf(
            "cityguide://profile" to "ProfileFragment",
            "cityguide://defects" to "DefectsListFragment",
            "cityguide://parking" to "SectionMapFragment",
            "cityguide://mhdPositions" to "SectionMapFragment",
            "cityguide://video?url=${server.url("files/video.m3u8")}" to "VideoFragment")
        expected.forEach { (url, name) ->
            assertEquals(url, name, SchemeHandler.getSectionFragment(parsedUrl = SchemeHandler.parseUrl(url))!!.javaClass.simpleName)
        }
        val section = { guid: Long -> TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(guid, "") }!! }
        // Sections 105, 106 and 120 each resolve to their own screen, while 102 and 103 both
        // resolve to `ListFragmentFinal`.
        assertEquals("SwapFragment", SchemeHandler.getSectionFragment(section(105))!!.javaClass.simpleName)
        assertEquals("AdvancedMapFragment", SchemeHandler.getSectionFragment(section(106))!!.javaClass.simpleName)
        assertEquals("FeelingMapFragment", SchemeHandler.getSectionFragment(section(120))!!.javaClass.simpleName)
        assertEquals("ListFragmentFinal", SchemeHandler.getSectionFragment(section(102))!!.javaClass.simpleName)
        assertEquals("ListFragmentFinal", SchemeHandler.getSectionFragment(section(103))!!.javaClass.simpleName)
        // a url-less section has no parsed url and falls back to its general list; no section, no screen
        assertNull(SchemeHandler.getSectionFragment(null))
    }

    @Test
    fun linkOpensTheItemOrTheSectionOrTellsNeitherExists() {
        val activity = start()
        // A `guid` link opens the item's detail, while a `url` link opens the section that url
        // belongs to.
        activity.navigator.navigate("cityguide://link?guid=1011")
        activity.waitForScreen(DetailFragment::class.java)
        activity.navigator.navigate("cityguide://link?url=cityguide://events")
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment()?.javaClass?.simpleName == "ListFragmentFinal" })
        // The count is read first, so the wait below only passes on a toast raised by the unknown
        // guid.
        val toasts = ShadowToast.shownToastCount()
        activity.navigator.navigate("cityguide://link?guid=999999")
        assertTrue(TestHost.waitFor { ShadowToast.shownToastCount() > toasts })
        val toast = ShadowToast.getTextOfLatestToast()
        // Either toast text is accepted: one that names the missing guid, or the general error for
        // content that cannot be opened.
        assertTrue(toast, toast.contains("999999") || toast == "Při otevírání požadovaného obsahu došlo k chybě.")
    }

    @Test
    fun phoneOpenAndExternalLinksLeaveTheAppThroughTheRightIntent() {
        val activity = start()
        val navigator = activity.navigator
        navigator.navigate("cityguide://phone?number=382123456")
        // Each external target is checked through the next recorded intent, which is read once and
        // consumed.
        startedIntent()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:382123456", it.dataString) }
        navigator.navigate("cityguide://phone")
        assertEquals("Nelze vytočit požadované číslo", ShadowToast.getTextOfLatestToast())
        navigator.navigate("cityguide://open?androidPackage=org.example.bus")
        // An app package link leads to its store page through a `market:` url.
        assertEquals("market://details?id=org.example.bus", startedIntent()!!.dataString)
        navigator.navigate("https://www.facebook.com/mesto")
        startedIntent()!!.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.facebook.com/mesto", it.dataString) }
        navigator.navigate("https://www.example.org/infocentrum")
        assertEquals("https://www.example.org/infocentrum", startedIntent()!!.dataString)
        // an unparsable url still goes to the browser tab
        navigator.navigate("https://www.example.org/a b")
        assertEquals("https://www.example.org/a b", startedIntent()!!.dataString)
        // None of these links changes the in-app screen, so the dashboard is still on top.
        assertTrue(activity.navigator.getLastFragment() is DashboardFragment)
    }

    @Test
    fun leaveDialogAsksBeforeAnExternalLinkAndContinuesToIt() {
        App.config.useLeaveAppDialog = true
        val activity = start()
        activity.navigator.navigate("https://www.example.org/infocentrum")
        // With the dialog enabled an external link only shows the "leave_dialog" fragment, and
        // nothing is started until it is confirmed.
        assertTrue(TestHost.waitFor { activity.supportFragmentManager.findFragmentByTag("leave_dialog") != null })
        assertNull(startedIntent())
        val dialog = (activity.supportFragmentManager.findFragmentByTag("leave_dialog") as androidx.fragment.app.DialogFragment).dialog as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestHost.waitFor { startedIntent()?.dataString == "https://www.example.org/infocentrum" })
        // an in-app section needs no dialog
        activity.navigator.navigate("cityguide://about")
        activity.waitForScreen(AboutFragment::class.java)
        App.config.useLeaveAppDialog = false
    }

    @Test
    fun urlParsingAndTheLeaveDialogRule() {
        // The `url` parameter keeps its full value even though it contains its own scheme and
        // colon.
        val parsed = SchemeHandler.parseUrl("cityguide://link?guid=1011&url=https://www.example.org/x")!!
        assertEquals("cityguide", parsed.scheme)
        assertEquals("link", parsed.authority)
        assertEquals("1011", parsed.params.getValue("guid"))
        assertEquals("https://www.example.org/x", parsed.params.getValue("url"))
        assertNull(SchemeHandler.parseUrl(null))
        assertNull(SchemeHandler.parseUrl(""))
        // A url with a space cannot be parsed and throws, which is why the navigation test above
        // checks that such a link still opens in the browser.
        assertTrue(runCatching { SchemeHandler.parseUrl("https://www.example.org/a b") }.isFailure)

        App.config.useLeaveAppDialog = true
        // With the flag on, web urls and `open` links ask first, while `phone` links do not; with
        // it off no link asks.
        assertTrue(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("https://www.example.org")))
        assertTrue(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("cityguide://open?androidPackage=x")))
        assertFalse(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("cityguide://phone?number=1")))
        App.config.useLeaveAppDialog = false
        assertFalse(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("https://www.example.org")))
    }

    @Test
    fun noticeBoardShowsTheLatestNewsAndThreeUpcomingEventsWithLinksToAll() {
        val activity = start()
        activity.navigator.navigate("cityguide://noticeboard")
        val board = activity.waitForScreen(PinpointFragment::class.java)
        assertTrue(TestHost.waitFor { board.widgets().any { it is ListItemWidgetV2 } })
        val rows = board.widgets().mapNotNull { (it as? ListItemWidgetHeader)?.text ?: (it as? ListItemWidgetV2)?.titleText }
        // The board opens with the news header, the three news items and the events header, in
        // that order.
        assertEquals(listOf("Poslední aktuality", "Nová lávka přes řeku", "Uzavírka Nádražní ulice", "Zimní údržba chodníků",
            "Blížící se akce"), rows.take(5))
        // the three soonest of the four upcoming events; the passed one and the latest are left out
        assertEquals(setOf("Jarní koncert", "Letní kino", "Vánoční trhy"), rows.drop(5).toSet())
        // Eight rows: two headers, three news items and three events.
        assertEquals(8, rows.size)
        val headers = board.widgets().filterIsInstance<ListItemWidgetHeader>()
        assertTrue(headers.all { it.rightText == "Zobrazit vše" })
        // The second header's "Zobrazit vše" opens the full events list, recognised by an event
        // the board also shows.
        headers[1].rightClick!!()
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? BaseDynamicWidgetFragmentV2)?.let { f ->
            f !is PinpointFragment && f.widgets().any { (it as? ListItemWidgetV2)?.titleText == "Letní kino" } } == true })

        // back on the board, a later change of the sections opens no list by itself
        activity.onBackPressed()
        activity.waitForScreen(PinpointFragment::class.java)
        // Writing section 101 back unchanged makes the sections emit again; after the wait the
        // board must still be on top.
        TestHost.io { App.database.sectionDao().run { update(*getList(listOf(101L)).toTypedArray()) } }
        TestHost.waitFor(1000) { false }
        assertTrue(activity.navigator.getLastFragment() is PinpointFragment)
    }
}
