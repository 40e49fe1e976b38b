/*
 * Robolectric tests drive the app's map screens end to end against the stub content server that
 * TestHost starts. Each test starts the app on the dashboard and opens a section, a route or an
 * item detail. It then polls with TestHost.waitFor until the map's GeoJSON sources hold the
 * expected features, and only then taps pins, menu items or buttons. A tap is made by projecting a
 * coordinate to screen pixels and sending a down/up pair to the MapView. The sheet it opens is
 * then looked up among the map fragment's child fragments. Tests that change ParkingService lots
 * put them back before they end.
 */
package cz.jalmevel.cityguide

import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import contentserver.MhdPositionsService
import contentserver.ParkingService
import cz.jalmevel.cityguide.fragment.ContainerDetailFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.MHDDetailFragment
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.fragment.SwapFragment
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.cityguide.utils.MapUtils
import cz.jalmevel.cityguide.viewModel.ITEMS_MHD
import cz.jalmevel.cityguide.viewModel.ITEMS_PARKING
import cz.jalmevel.cityguide.viewModel.MapViewModelNew
import cz.jalmevel.cityguide.widget.ContainnerWidget
import cz.jalmevel.cityguide.widget.ParkingProgressBarWidget
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SectionMapTest {

    /**
     * The server must start before the launch: startServer points the config URLs at it, and the
     * dashboard's import reads them while startOnDashboard waits.
     */
    private fun start(): MainActivity {
        TestHost.startServer()
        return TestHost.startOnDashboard()
    }

    /**
     * The section brief is loaded through TestHost.io because the database is read off the main
     * thread. The !! fails the test at once if the guid is not in the imported content.
     */
    private fun openSection(activity: MainActivity, guid: Long) =
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(guid, "")!! })

    /** Starts the app and opens the parking map (section 104) once both parking pins show. */
    private fun openParkingMap(): Pair<MainActivity, SectionMapFragment> {
        val activity = start()
        openSection(activity, 104)
        // The fragment is captured by also inside the waitFor predicate; the assertTrue around it
        // guarantees the lateinit is set before it is returned.
        lateinit var map: SectionMapFragment
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? SectionMapFragment)?.also { map = it }
                ?.let { features(it, it.SYMBOL_PARKING_LAYER).size == 2 } == true
        })
        return activity to map
    }

    /**
     * Looks up the source behind a layer through getSourceIdForLayer and queries all of its
     * features, since the filter is null. Before the style is loaded, or when the source is
     * missing or not GeoJSON, it yields an empty list, so polling predicates can call it early
     * without throwing.
     */
    private fun features(map: SectionMapFragment, layer: String) =
        (map.mapBoxMap?.style?.getSource(map.getSourceIdForLayer(layer)) as? GeoJsonSource)?.querySourceFeatures(null) ?: emptyList()

    private fun tap(map: SectionMapFragment, lat: Double, lng: Double) {
        val view = map.requireView().findViewById<MapView>(R.id.mapBoxMapView)
        // The projection uses the current camera, so the coordinate must be within the visible map
        // for the event to land on the pin.
        val p = map.mapBoxMap!!.projection.toScreenLocation(LatLng(lat, lng))
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same pixel, 50 ms apart, form a short click that the MapView
        // handles as a map tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
    }

    /**
     * Filters the map fragment's child fragments by the reified type. The last match is the most
     * recently added sheet; the result is null while no sheet of that type exists.
     */
    private inline fun <reified T> sheet(map: SectionMapFragment) = map.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    @Test
    fun parkingMapShowsTheFreeSpotsOfTheServiceAndTheRefreshIconReloadsThem() {
        val (_, map) = openParkingMap()
        // Waits until the view model's parking list holds item 1052 with an attribute reading
        // "3/25", free spots over total as the service reports them.
        assertTrue(TestHost.waitFor { map.mapViewModelNew.allItems.value?.get("ITEMS_PARKING")?.any { it.guid == 1052L } == true
            && (map.mapViewModelNew.allItems.value!!["ITEMS_PARKING"]!!.first { it.guid == 1052L } as cz.jalmevel.cityguide.model.ItemFull)
                .attributes.any { it.value == "3/25" } })
        // Each item gets its own marker image in the style, named after its layer and guid.
        assertNotNull(map.mapBoxMap!!.style!!.getImage("MAP_MARKER_SYMBOL_PARKING_LAYER_1052"))
        val camera = map.mapBoxMap!!.cameraPosition.target
        // The camera target must fall within these ranges; the tap that follows at 49.3040,
        // 14.1530 relies on that point projecting onto the view.
        assertTrue(camera.latitude in 49.3040..49.3086 && camera.longitude in 14.1466..14.1530)

        tap(map, 49.3040, 14.1530)
        assertTrue(TestHost.waitFor { sheet<DetailFragment>(map)?.w?.adapter?.model?.any { it is ParkingProgressBarWidget } == true })
        // Formats the first progress-bar widget of the open sheet as value/max, so 3 free of 25
        // reads "3/25". It throws while the sheet or widget is absent.
        fun spots() = sheet<DetailFragment>(map)!!.w.adapter!!.model.filterIsInstance<ParkingProgressBarWidget>().first().let { "${it.value}/${it.max}" }
        assertEquals("3/25", spots())

        // Changes the server's lot P2 so that the next load reports one more free spot, 3 becoming
        // 4.
        ParkingService.leave("P2")
        // The refresh item is picked from the fragment's menu by its title, which must equal the
        // string resource navigate.
        val refresh = (0 until map.menu!!.size()).map { map.menu!!.getItem(it) }.first { it.title == map.getString(R.string.navigate) }
        map.onOptionsItemSelected(refresh)
        // runCatching lets the poll continue while the sheet is being rebuilt by the reload and
        // spots() throws.
        assertTrue(TestHost.waitFor { runCatching { spots() }.getOrNull() == "4/25" })
        // Restores the server's count so the following tests see "3/25" again.
        ParkingService.arrive("P2")
    }

    @Test
    fun aParkingWhoseFreePartIsNoNumberShowsItsPin() {
        val activity = start()
        // the service has no count for P2, and the content gives its free part as "?"
        val lot = ParkingService.lots.remove("P2")!!
        // The attribute is written before the section opens, so the map's first load reads "?/25"
        // for item 1052 instead of a number.
        TestHost.io { App.database.attributeDao().insertOrUpdate(listOf(Attribute(5044, null, 1052, 2, null, 10, "?/25", null))) }
        openSection(activity, 104)
        lateinit var map: SectionMapFragment
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? SectionMapFragment)?.also { map = it }
                ?.let { features(it, it.SYMBOL_PARKING_LAYER).size == 2 } == true
        })
        // The marker image is still registered, so a free part that is not a number does not stop
        // the pin from being drawn.
        assertNotNull(map.mapBoxMap!!.style!!.getImage("MAP_MARKER_SYMBOL_PARKING_LAYER_1052"))
        ParkingService.lots["P2"] = lot
    }

    @Test
    fun navigateButtonOpensAMapsAppAndTheTogglesSwitchSatelliteAndGoToMyLocation() {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted before the map opens, so the my-location button may read the
        // position.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val here = android.location.Location("gps").apply { latitude = 49.31; longitude = 14.14; time = 1 }
        // The shadowed GPS provider is enabled and holds a fixed last fix at 49.31, 14.14, which
        // the final check expects the camera to centre on exactly.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).apply {
            setProviderEnabled("gps", true)
            setLastKnownLocation("gps", here)
        }
        val (activity, map) = openParkingMap()
        fun button(id: Int) = map.requireView().findViewById<android.view.View>(id)

        tap(map, 49.3040, 14.1530)
        assertTrue(TestHost.waitFor { sheet<DetailFragment>(map) != null })
        button(R.id.navigationButton).performClick()
        // nextStartedActivity takes the intent that the click queued on the shadow activity, since
        // no maps app really starts.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, intent.action)
        assertEquals("com.google.android.apps.maps", intent.component!!.packageName)
        // the item's coordinates are floats: 49.3040 reads back as 49.304001
        assertTrue(intent.dataString!!.matches(Regex("""http://maps\.google\.com/maps\?daddr=49\.3040\d*,14\.1530\d* \(Parkoviště\)""")))

        button(R.id.changeMapButton).performClick()
        // Changing the style drops its sources and layers, so the wait also requires both parking
        // pins to be drawn again on the new style.
        assertTrue(TestHost.waitFor { map.mapBoxMap!!.style?.uri == "mapbox://styles/mapbox/satellite-v9"
            && features(map, map.SYMBOL_PARKING_LAYER).size == 2 })
        // A second click toggles back to the street style.
        button(R.id.changeMapButton).performClick()
        assertTrue(TestHost.waitFor { map.mapBoxMap!!.style?.uri == "mapbox://styles/mapbox/streets-v11" })

        button(R.id.myLocationButton).performClick()
        assertTrue(TestHost.waitFor { map.mapBoxMap!!.cameraPosition.target.let { it.latitude == 49.31 && it.longitude == 14.14 } })
    }

    @Test
    fun busPositionsComeFromTheServiceAndMoveAtEachRefresh() {
        val activity = start()
        // The bus map is opened by a route URL rather than a section.
        activity.navigator.navigate("cityguide://mhdPositions")
        lateinit var map: SectionMapFragment
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? SectionMapFragment)?.also { map = it }
                ?.let { features(it, it.SYMBOL_MHD_LAYER).size == 2 } == true
        })
        // Finds bus 8001 by its PROPERTY_GUID feature property and returns its point as a
        // latitude/longitude pair.
        fun bus() = (features(map, map.SYMBOL_MHD_LAYER).first { it.getStringProperty("PROPERTY_GUID") == "8001" }.geometry()
            as Point).let { it.latitude() to it.longitude() }
        val first = bus()
        assertNotNull(map.mapBoxMap!!.style!!.getImage("MAP_MARKER_SYMBOL_MHD_8001"))

        // Advances the main looper's clock by refreshTimeOfMHDItemsMS, so the delayed refresh
        // posted for that interval runs now.
        ShadowLooper.idleMainLooper(c.refreshTimeOfMHDItemsMS, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(TestHost.waitFor { bus() != first })
        val (lat, lng) = bus()
        // The tap goes to the moved position, which shows that the drawn pin moved along with the
        // source data.
        tap(map, lat, lng)
        assertTrue(TestHost.waitFor { sheet<MHDDetailFragment>(map)?.w?.adapter?.model?.isNotEmpty() == true })
        assertTrue(TestHost.screenTexts(activity).contains("1"))
    }

    @Test
    fun sectionItemsAndBusPositionsArrivingTogetherAreBothKept() {
        start()
        // The view model is built without a fragment, so only its LiveData plumbing is tested.
        val model = MapViewModelNew()
        model.sectionGuid.value = 104
        model.mhdUrl.value = App.config.mhdUrl
        // observeForever keeps both inputs active, so they load; without an observer the LiveData
        // would not fetch anything.
        model.section.observeForever {}
        model.mhd.observeForever {}
        assertTrue(TestHost.waitFor { model.section.value != null && model.mhd.value?.status == Status.SUCCESS })
        // the map starts observing once both have arrived, so both report in the same turn
        model.allItems.observeForever {}
        // Always returns false: it only pumps the looper for 300 ms, so a later emission that
        // dropped one of the keys would show up in the check below.
        TestHost.waitFor(300) { false }
        assertEquals(setOf(ITEMS_PARKING, ITEMS_MHD), model.allItems.value!!.keys)
    }

    @Test
    fun containersSwapFromTheListToAMapOfContainerPinsWhoseSheetNamesTheTypes() {
        val activity = start()
        openSection(activity, 105)
        lateinit var swap: SwapFragment
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? SwapFragment)?.also { swap = it } != null })
        // The map is the second of the SwapFragment's fragments; swap() brings it onto the screen
        // in place of the list.
        val map = swap.fragments!![1] as SectionMapFragment
        swap.swap()
        assertTrue(TestHost.waitFor { features(map, map.SYMBOL_CONTAINER_LAYER).size == 3 })
        // Container pins go only to their own layer; the basic layer must stay empty so no pin is
        // drawn twice.
        assertTrue(features(map, map.SYMBOL_BASIC_LAYER).isEmpty())
        assertNotNull(map.mapBoxMap!!.style!!.getImage("MAP_MARKER_SYMBOL_CONTAINER_1073"))
        // below the cluster max zoom (14) the three pins are one cluster; a tap on it zooms in until it splits
        val source = map.mapBoxMap!!.style!!.getSource(map.getSourceIdForLayer(map.SYMBOL_CONTAINER_LAYER)) as GeoJsonSource
        map.mapBoxMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(49.308, 14.147), 10.0))
        // At zoom 10 the source renders a single cluster feature; point_count is the property that
        // clustering adds, and here it equals the three pins.
        val cluster = source.getRenderedFeatures(10.0).single()
        assertEquals(3, cluster.getNumberProperty("point_count").toInt())
        val c = cluster.geometry() as Point
        tap(map, c.latitude(), c.longitude())
        // One second of looper time lets the camera animation started by the cluster tap finish
        // before the zoom is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val zoom = map.mapBoxMap!!.cameraPosition.zoom
        assertTrue(zoom > 10.0 && source.getRenderedFeatures(zoom).size > 1)
        // 1073 holds "u p o"
        val p = features(map, map.SYMBOL_CONTAINER_LAYER).first { it.getStringProperty("PROPERTY_GUID") == "1073" }.geometry() as Point
        // The camera is moved to zoom 16, above the cluster's maximum, so the pin of 1073 is drawn
        // on its own and the tap hits it rather than a cluster.
        map.mapBoxMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(p.latitude(), p.longitude()), 16.0))
        tap(map, p.latitude(), p.longitude())
        assertTrue(TestHost.waitFor { sheet<ContainerDetailFragment>(map)?.w?.adapter?.model?.isNotEmpty() == true })
        // The sheet's arguments carry the container types as a serialized list, in the order of
        // the pin's codes.
        assertEquals(arrayListOf(ContainerType.Plastic, ContainerType.Paper, ContainerType.Others),
            sheet<ContainerDetailFragment>(map)!!.arguments!!.getSerializable(ContainerDetailFragment.BUNDLE_CONTAINER_TYPES))
    }

    @Test
    fun trailDetailShowsItsGpxTrackAndPointsOfInterestOnTheMap() {
        val activity = start()
        // The trail is opened as item 1022's detail screen, and the map is reached from there
        // through its button.
        activity.navigator.navigateToDetail(itemGuid = 1022)
        assertTrue(TestHost.waitFor { TestHost.screenTexts(activity).contains("Zobrazit na mapě") })
        clickText(activity.window.decorView, "Zobrazit na mapě")
        lateinit var map: SectionMapFragment
        // Waits for both the line layer, which holds the GPX track, and the basic layer, which
        // holds the two points of interest.
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? SectionMapFragment)?.also { map = it }
                ?.let { features(it, it.LINE_LAYER).isNotEmpty() && features(it, it.SYMBOL_BASIC_LAYER).size == 2 } == true
        })
        val track = features(map, map.LINE_LAYER).single().geometry() as com.mapbox.geojson.LineString
        assertTrue(track.coordinates().size > 1)
        assertEquals(setOf("1031", "1032"), features(map, map.SYMBOL_BASIC_LAYER).map { it.getStringProperty("PROPERTY_GUID") }.toSet())
        assertNotNull(map.mapBoxMap!!.style!!.getImage("MAP_MARKER_SYMBOL_BASIC_1031"))
        val camera = map.mapBoxMap!!.cameraPosition.target
        // The camera is centred near the track: some track point lies within 0.01 degrees of
        // latitude of the camera target.
        assertTrue(track.coordinates().any { Math.abs(it.latitude() - camera.latitude) < 0.01 })
        // the viewpoint lies on the track: a tap on it opens its sheet
        tap(map, 49.3140, 14.1552)
        assertTrue(TestHost.waitFor { sheet<DetailFragment>(map)?.w?.adapter?.model?.isNotEmpty() == true })
        assertTrue(TestHost.screenTexts(activity).contains("Vyhlídka Na Skále"))
    }

    /** Taps the clickable text view showing [text] (a button). */
    private fun clickText(root: android.view.View, text: String) {
        // Searches depth-first in child order and returns the first clickable text view whose text
        // matches exactly. When nothing matches, the !! below fails the test.
        fun find(v: android.view.View): android.view.View? =
            if (v is android.widget.TextView && v.text.toString() == text && v.isClickable) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
    }

    @Test
    fun containerCodesDecodeToTypesAndUnknownCodesAreOthers() {
        // The four space-separated codes map in order to four types; the code "x" is not known and
        // becomes Others.
        assertEquals(listOf(ContainerType.GlassClear, ContainerType.GlassColor, ContainerType.Tetrapak, ContainerType.Others),
            MapUtils.getContainersTypeFromStringValue("sc sb nk x"))
    }

    @Test
    fun containerTabsAreMadeInAThemeWrapperToo() {
        // The activity is wrapped in a ContextThemeWrapper, so the widget's tabs are inflated and
        // bound in a context other than the activity itself.
        val context = ContextThemeWrapper(start(), R.style.AppTheme)
        val widget = ContainnerWidget().apply { containerTypes = arrayListOf(ContainerType.Plastic, ContainerType.Paper) }
        val holder = MyDynamicWidget.DynamicViewHolder(LayoutInflater.from(context).inflate(widget.viewLayoutId, FrameLayout(context), false))
        widget.bind(holder)
        // Two container types must give exactly two tabs.
        assertEquals(2, holder.itemView.findViewById<TabLayout>(R.id.tabLayout).tabCount)
    }
}
