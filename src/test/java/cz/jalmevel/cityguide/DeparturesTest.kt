/*
 * Robolectric tests for the departures screen of a bus stop, run against the test server from
 * TestHost and the stop item with guid 1044 from the app database. Each test opens the screen
 * through `open`, which runs the same `departuresAction` the app uses and waits for a
 * `ListFragmentSimpleMHD` to come up. Rows are read back through `departures`, and network loss is
 * simulated through `setOnline`. Expected values are computed from `DeparturesService`, the same
 * timetable that backs the server.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import contentserver.DeparturesService
import cz.jalmevel.cityguide.fragment.ListFragmentSimpleMHD
import cz.jalmevel.cityguide.widget.ListItemWidgetMHD
import java.net.ServerSocket
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class DeparturesTest {
    /**
     * Started before the activity so the app's content and departures requests have a server to
     * answer them; the offline test later reads its url.
     */
    private val server = TestHost.startServer()
    /**
     * The activity is launched in the constructor, so every test method gets a fresh one; the
     * `init` block blocks until its dashboard is added.
     */
    private val activity = TestHost.launch().get()
    /**
     * Loaded from the database only on first use, through TestHost.io; the `!!` makes a missing
     * stop fail the test at once rather than later with an empty screen.
     */
    private val stop by lazy { TestHost.io { App.database.itemDao().loadByGuidOrUrl(1044, "") }!! }

    init {
        TestHost.waitFor { activity.navigator.isDashboardAdded() }
    }

    @After
    fun restoreUrls() {
        // Runs after every test. The offline test points `App.config.departsUrl` at a closed port
        // and only restores it if its assertions get that far; starting the server again here
        // covers a failed run.
        TestHost.startServer()
    }

    /**
     * `departuresAction` returns the action rather than running it, hence the trailing call. The
     * wait on the last fragment covers the asynchronous fragment transaction before the cast.
     */
    private fun open(item: cz.jalmevel.cityguide.model.ItemFull = stop): ListFragmentSimpleMHD {
        departuresAction(activity.navigator, item)()
        TestHost.waitFor { activity.navigator.getLastFragment() is ListFragmentSimpleMHD }
        return activity.navigator.getLastFragment() as ListFragmentSimpleMHD
    }

    /**
     * Before the adapter exists `orEmpty` gives an empty list, so callers can poll this until rows
     * appear; only departure rows are kept.
     */
    private fun departures(f: ListFragmentSimpleMHD) = f.w.adapter?.model.orEmpty().filterIsInstance<ListItemWidgetMHD>()

    /**
     * The shadow's network info decides what the app reads as online. The broadcast is what makes
     * listeners react, so a screen already showing an error reloads without being reopened.
     */
    private fun setOnline(online: Boolean) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, online))
        @Suppress("DEPRECATION")
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun stopListsItsNextDeparturesFromTheTimetable() {
        // First 16 departures after the current time in Prague, each a `;`-joined line; taken as a
        // lambda so it can be evaluated twice.
        val timetable = { DeparturesService.departures("1234", LocalDateTime.now(ZoneId.of("Europe/Prague"))).take(16) }
        // Computed before and after the screen loads, so a minute boundary passed while loading
        // still leaves one list that matches what was shown.
        val before = timetable()
        val f = open()
        assertTrue(TestHost.waitFor { departures(f).isNotEmpty() })
        val shown = departures(f).map { listOf(it.busNumber, it.titleText, it.subtitleText, it.delayText).joinToString(";") }
        // Only the first four fields of each timetable line (number, title, subtitle, delay) are
        // compared, matching the four widget texts joined above.
        assertTrue(listOf(before, timetable()).any { list -> list.map { it.split(";").take(4).joinToString(";") } == shown })
        assertTrue(TestHost.screenTexts(activity).any { it == "Nádraží" })
    }

    @Test
    fun stopWithoutDeparturesSaysSoAndOfflineReloadsWhenTheNetworkReturns() {
        // Every attribute of the stop is copied with its seventh argument set to "9999". For that
        // value the test expects the "no departure in the next three hours" text instead of rows.
        open(TestHost.io { App.database.itemDao().loadByGuidOrUrl(1044, "") }!!.apply {
            attributes = attributes.map { cz.jalmevel.cityguide.preparator.Attribute(it.guid, it.path, it.attributeItem, it.sortIndex, it.text, it.type, "9999", it.url) }
        })
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).contains("Žádný odjezd v nejbližších třech hodinách.") })
        activity.onBackPressed()

        // Binding port 0 takes a free port; `use` closes the socket right away, leaving a port
        // where connections are refused.
        val deadPort = ServerSocket(0).use { it.localPort }
        App.config.departsUrl = "http://127.0.0.1:$deadPort/services/bus_departures"
        // Offline together with the unreachable url, the screen has to show the general
        // no-internet error instead of rows.
        setOnline(false)
        val f = open()
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).contains(activity.getString(R.string.error_no_internet_general)) })
        // The real url comes back before the network does, so the reload set off by the broadcast
        // in `setOnline(true)` reaches the server and fills the same fragment `f`.
        App.config.departsUrl = server.url("services/bus_departures")
        setOnline(true)
        assertTrue(TestHost.waitFor { departures(f).isNotEmpty() })
    }

    @Test
    fun stopWithoutItsBusStopIdStopsLoading() {
        // With no attributes the stop has no bus stop id to request; the test only expects the
        // progress bar to be hidden, not a request or an error.
        val f = open(TestHost.io { App.database.itemDao().loadByGuidOrUrl(1044, "") }!!.apply { attributes = listOf() })
        assertTrue(TestHost.waitFor { f.view?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE })
    }

    @Test
    fun departureValueGivesDelayColourAndAccessibility() {
        val f = open()
        // Worked cases: "(+4 min)" with no sixth field gives red and no accessibility; no delay
        // with a sixth field of "1" gives green and accessible; "(+1 min)" with sixth field "0"
        // gives black.
        val late = f.parseAndGetWidget("3;Sídliště Sever;přes Nemocnici;8:14 (+4 min);5".split(";"))
        assertEquals(activity.getColor(R.color.departsRed), late.delayColor)
        assertFalse(late.accesible)
        val onTime = f.parseAndGetWidget("1;Nádraží;přes Školní;8:15;0;1".split(";"))
        assertEquals(activity.getColor(R.color.departsGreen), onTime.delayColor)
        assertTrue(onTime.accesible)
        assertEquals(activity.getColor(R.color.departsBlack), f.parseAndGetWidget("7;K;p;8:26 (+1 min);1;0".split(";")).delayColor)
    }
}
