/*
 * Robolectric tests of AdvancedMapFragment, reached through the navigator from the dashboard.
 * Section guid 106 gives a map with a style, a places GeoJSON source and two place layers whose
 * visibility follows the layer filter dialog. The date filter dialog holds the style choice and,
 * for guid 2700, date ranges. Each test starts the content server, opens the map and polls
 * TestHost.waitFor until the style has the places-food layer. The helpers tap the map at a
 * coordinate, find views by exact text, and click the nearest clickable ancestor.
 */
package cz.jalmevel.cityguide

import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import contentserver.ContentServer
import cz.jalmevel.cityguide.fragment.AdvancedMapFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.MapBoxMapInfoFragment
import cz.jalmevel.cityguide.fragment.MapboxMapDateFilterDialog
import cz.jalmevel.cityguide.fragment.MapboxMapFilterDialogFragment
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdvancedMapTest {

    /**
     * Converts the coordinate to a screen point through the map's projection. It sends a down and
     * an up at the same spot 50 ms apart, so the map sees a tap, not a drag. mapBoxMap must
     * already be set, or !! throws.
     */
    private fun tap(map: AdvancedMapFragment, lat: Double, lng: Double) {
        val view = map.requireView().findViewById<MapView>(R.id.mapBoxMapView)
        val p = map.mapBoxMap!!.projection.toScreenLocation(LatLng(lat, lng))
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
    }

    /**
     * Depth-first search by exact text that does not check visibility. It returns the first match
     * in child order, or null.
     */
    private fun findText(v: android.view.View, text: String): android.view.View? =
        if (v is android.widget.TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }

    private fun hasText(root: android.view.View, text: String) = findText(root, text) != null

    /** Taps the clickable view holding the text (the text view or its row). */
    private fun clickText(root: android.view.View, text: String) {
        var v: android.view.View? = findText(root, text)
        // Climbs from the text view to the first clickable ancestor, since a row often takes the
        // click rather than its text. The !! throws when the text is missing or nothing on the
        // path is clickable.
        while (v != null && !v.isClickable) v = v.parent as? android.view.View
        v!!.performClick()
    }

    @Test
    fun cityMapLoadsTheStyleAndGeojsonFiltersLayersAndOpensTappedPlaces() {
        val server: ContentServer = TestHost.startServer()
        val activity = TestHost.startOnDashboard()
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(106, "")!! })
        lateinit var map: AdvancedMapFragment
        // The map is captured inside the predicate. The wait ends only when the map is the last
        // fragment, its style has places-food, and the server has been asked for the GeoJSON file.
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? AdvancedMapFragment)?.also { map = it }
                ?.mapBoxMap?.style?.getLayer("places-food") != null && server.requests.any { it.path == "/files/places.geojson" }
        })
        // The condition is never true, so this call can only end at its 500 limit, giving pending
        // map work time to run before the checks.
        TestHost.waitFor(500) { false }
        val style = map.mapBoxMap!!.style!!
        // with no style chosen the last style option (light) is applied
        assertTrue(style.uri.endsWith("/files/style.json"))
        // querySourceFeatures with a null filter returns every feature in the source. Their etguid
        // properties must be exactly these two, in this order.
        assertEquals(listOf("place-1", "place-2"),
            (style.getSource("places") as GeoJsonSource).querySourceFeatures(null).map { it.getStringProperty("etguid") })
        // on a first open every place layer shows, as the filter dialog has them all on
        assertEquals(listOf("visible", "visible"), listOf("places-shops", "places-food").map { style.getLayer(it)!!.visibility.value })

        // the layer filter dialog: the shops switched off
        map.filterMenuItem!!.actionView!!.performClick()
        lateinit var filterDialog: android.view.View
        // The dialog is looked up by its tag in the map's child fragment manager. The wait ends
        // once its window shows the shops row.
        assertTrue(TestHost.waitFor {
            (map.childFragmentManager.findFragmentByTag("dialog_filter_mapboxmap") as? MapboxMapFilterDialogFragment)
                ?.dialog?.window?.decorView?.also { filterDialog = it }?.let { hasText(it, "Obchody") } == true
        })
        clickText(filterDialog, "Obchody")
        // the restaurants switched off at once, before the dialog redraws, and on again
        clickText(filterDialog, "Restaurace")
        // The second click on the restaurants comes after a pause, so it lands on the redrawn
        // dialog. Together, the two clicks leave places-food visible.
        TestHost.waitFor(300) { false }
        clickText(filterDialog, "Restaurace")
        TestHost.waitFor(300) { false }
        // Only the shops layer ends up hidden. Layer visibility is read as the Mapbox strings none
        // and visible.
        assertEquals("none", style.getLayer("places-shops")!!.visibility.value)
        assertEquals("visible", style.getLayer("places-food")!!.visibility.value)

        // Taps the coordinate of the restaurant feature. The shop must not appear in the result
        // because its layer is now hidden.
        tap(map, 49.3105, 14.1510)
        lateinit var info: MapBoxMapInfoFragment
        // The info fragment appears as a child of the map, and the wait lasts until its model is
        // not empty.
        assertTrue(TestHost.waitFor {
            map.childFragmentManager.fragments.filterIsInstance<MapBoxMapInfoFragment>().firstOrNull()?.also { info = it }?.model?.isNotEmpty() == true
        })
        assertTrue(TestHost.screenTexts(activity).contains("Restaurace U Mostu"))
        // The shop's name must be absent, so the hidden layer is left out of what the tap found.
        assertTrue(!TestHost.screenTexts(activity).contains("Knihkupectví Na Rynku"))
        // Clicking the row opens the detail fragment, checked both by the last fragment and by the
        // name on screen.
        clickText(info.requireView(), "Restaurace U Mostu")
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DetailFragment })
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).contains("Restaurace U Mostu") })
        // the map waits on the back stack without its view while the activity saves its state
        android.app.Instrumentation().callActivityOnSaveInstanceState(activity, android.os.Bundle())
    }

    /**
     * Setup shared by the later tests: the same navigation and layer wait as above, without
     * waiting for the GeoJSON request, followed by the fixed pause.
     */
    private fun open(): Pair<MainActivity, AdvancedMapFragment> {
        TestHost.startServer()
        val activity = TestHost.startOnDashboard()
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(106, "")!! })
        lateinit var map: AdvancedMapFragment
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? AdvancedMapFragment)?.also { map = it }?.mapBoxMap?.style?.getLayer("places-food") != null
        })
        TestHost.waitFor(500) { false }
        return activity to map
    }

    @Test
    fun theStyleDialogSwitchesToTheDarkStyleAndKeepsTheChoice() {
        val (_, map) = open()
        val badge = map.filterMenuItem!!.actionView!!.findViewById<android.widget.TextView>(R.id.badgeTextView)
        // the two layer options are new (not yet seen), the style options never count
        assertEquals("2" to android.view.View.VISIBLE, badge.text.toString() to badge.visibility)
        // The date filter item's badge is GONE, not merely empty.
        assertEquals(android.view.View.GONE, map.dateFilterMenuItem!!.actionView!!.findViewById<android.view.View>(R.id.badgeTextView).visibility)
        // The style options live in the date filter dialog, found by its own tag, not in the layer
        // dialog.
        map.dateFilterMenuItem!!.actionView!!.performClick()
        lateinit var dialog: android.view.View
        assertTrue(TestHost.waitFor {
            (map.childFragmentManager.findFragmentByTag("dialog_date_filter_mapboxmap") as? MapboxMapDateFilterDialog)
                ?.dialog?.window?.decorView?.also { dialog = it }?.let { hasText(it, "Tmavá") && hasText(it, "Světlá") } == true
        })
        clickText(dialog, "Tmavá")
        // The new style must point at the dark file and still carry the places source.
        assertTrue(TestHost.waitFor { map.mapBoxMap!!.style?.uri?.endsWith("/files/style_dark.json") == true
            && map.mapBoxMap!!.style?.getSource("places") != null })
        // The choice is kept in FilterPrefs under the section guid followed by _selected_options.
        // The set must hold the dark style and no longer the light one.
        val kept = FilterPrefs.sharedPref.getStringSet("106_selected_options", null)!!
        assertTrue(kept.any { it.endsWith("style_dark.json") } && kept.none { it.endsWith("/style.json") })
    }

    @Test
    fun offlineTheMapSaysSoAndGoesBack() {
        TestHost.startServer()
        val activity = TestHost.startOnDashboard()
        // Robolectric reports no active network from here on, so the map cannot load.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(106, "")!! })
        // A dialog with the connection error text must appear. The next wait checks that the
        // navigator is back on the dashboard.
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.let { hasText(it, "Chyba internetového připojení") } == true })
        assertTrue(TestHost.waitFor { activity.navigator.isDashboardAdded() && activity.navigator.getLastFragment() !is AdvancedMapFragment })
    }

    @Test
    fun theDateFilterDialogKeepsOneDateRangeAtATime() {
        TestHost.startServer()
        val activity = TestHost.startOnDashboard()
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(2700, "")!! })
        lateinit var map: AdvancedMapFragment
        // Also waits for the view model's dateFilterPrefs, so the date rows are loaded before the
        // dialog opens.
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? AdvancedMapFragment)?.also { map = it }?.mapBoxMap?.style?.getLayer("places-food") != null
                && ViewModelProvider(map)[CityguideViewModel::class.java].dateFilterPrefs.value != null
        })
        // This section has no layer filter, so no filter menu item is created.
        assertEquals(null, map.filterMenuItem)
        map.dateFilterMenuItem!!.actionView!!.performClick()
        lateinit var dialog: android.view.View
        assertTrue(TestHost.waitFor {
            (map.childFragmentManager.findFragmentByTag("dialog_date_filter_mapboxmap") as? MapboxMapDateFilterDialog)
                ?.dialog?.window?.decorView?.also { dialog = it }?.let { hasText(it, "Prosinec") && hasText(it, "Leden") } == true
        })
        // Reads the kept set afresh on each call; it is null while nothing has been saved.
        fun kept() = FilterPrefs.sharedPref.getStringSet("2700_selected_options", null)
        clickText(dialog, "Prosinec")
        // A kept entry is the start and end dates joined by a comma, followed by the layer names
        // in brackets. Picking the other month replaces the entry, so the set always holds one.
        assertTrue(TestHost.waitFor { kept() == setOf("2026-12-01,2026-12-31[places-food]") })
        clickText(dialog, "Leden")
        assertTrue(TestHost.waitFor { kept() == setOf("2027-01-01,2027-01-31[places-shops,places-food]") })
        // with a style control too, the style rows come under the date rows
        val styles = TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(106, "")!! }.controls.first { it.type == 8 }.options
        // Posting the options of the control with type 8 from guid 106 makes the open dialog add
        // style rows without reopening.
        ViewModelProvider(map)[CityguideViewModel::class.java].styleFilterOptions.postValue(styles)
        // A style row and a date row must show in the same dialog.
        assertTrue(TestHost.waitFor { hasText(dialog, "Tmavá") && hasText(dialog, "Leden") })
    }
}
