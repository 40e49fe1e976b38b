/*
 * Shows a section's items on a Mapbox map as four clustered marker groups plus an optional GPX
 * track line, and opens a bottom sheet with a detail fragment for the tapped marker. newInstance
 * packs the arguments, and onCreate pushes them into MapViewModelNew. On every style load, sources
 * are created before layers, then observers built with this fragment are registered and both
 * source kinds are refreshed. featureCollections is the shared state, one FeatureCollection per
 * layer name; selection, camera fitting and click handling read it, and PROPERTY_SELECTED flags
 * written into it drive marker size and z-order. While the fragment is resumed, a main-looper
 * handler reloads MHD and parking data in a loop.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.cityguide.utils.MapUtils
import cz.jalmevel.cityguide.viewModel.MapViewModelNew
import cz.jalmevel.cityguide.viewModel.ITEMS_MHD
import cz.jalmevel.cityguide.viewModel.ITEMS_OTHER
import cz.jalmevel.cityguide.viewModel.ITEMS_PARKING
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.navigateFromHeretoB
import cz.jalmevel.et_kutils.visible

import java.util.Date

/**
 * Acts as the view model's refresh icon delegate through startAnimation and stopAnimation, because
 * onCreate assigns itself to refreshIconDelegate.
 */
class SectionMapFragment : MapBoxMapFragment(), refresIconDelegate {

    companion object {
        const val SECTION_COLOR = "SECTION_COLOR"
        const val SECTION_GUID = "SECTION_GUID"
        const val ITEM_GUIDS = "ITEM_GUIDS"
        const val MHD_URL = "MHD_URL"
        const val PARKING_URL = "PARKING_URL"
        const val PATH = "PATH"
        const val SECTION_TITLE = "SECTION_TITLE"
        const val SHOW_REFRESH_BUTTON = "SHOW_REFRESH_BUTTON"
        const val CLUSTER_MAX_ZOOM = "CLUSTER_MAX_ZOOM"
        const val CLUSTER_RADIUS = "CLUSTER_RADIUS"

        /**
         * Only non-null optional values get a key, so later reads fall back to Bundle defaults: 0
         * for getInt and getLong, null for getString and getLongArray.
         */
        fun newInstance(
            items: ArrayList<ItemFull>? = null,
            itemGuids: ArrayList<Long>? = null,
            sectionGuid: Long? = null,
            sectionTitle: String,
            sectionColor: Int?,
            path: String? = null,
            mhdUrl: String? = null,
            parkingUrl: String? = null,
            showRefreshButton: Boolean = false,
            clusterMaxZoom: Int? = null,
            clusterRadius: Int? = null
        ): SectionMapFragment {
            val fragment = SectionMapFragment()
            val bundle = Bundle()

            // The color key is always written, so onCreate can read it without a null check; a
            // null sectionColor becomes primaryEtColor.
            bundle.putInt(SECTION_COLOR, sectionColor ?: getETColor(getAppContext(), R.color.primaryEtColor))

            // An explicit itemGuids list takes precedence and items is ignored. Otherwise only the
            // guids of items are kept, and an empty result writes no key at all.
            if (itemGuids != null) {
                bundle.putLongArray(ITEM_GUIDS, itemGuids.toLongArray())
            } else {
                val localItemGuids = arrayListOf<Long>()
                items?.forEach {
                    localItemGuids.add(it.guid)
                }
                if (localItemGuids.size > 0) {
                    bundle.putLongArray(ITEM_GUIDS, localItemGuids.toLongArray())
                }
            }

            sectionGuid?.let {
                bundle.putLong(SECTION_GUID, sectionGuid)
            }

            path?.let {
                bundle.putString(PATH, path)
            }
            bundle.putString(SECTION_TITLE, sectionTitle)

            bundle.putBoolean(SHOW_REFRESH_BUTTON, showRefreshButton)


            mhdUrl?.let {
                bundle.putString(MHD_URL, mhdUrl)
            }

            parkingUrl?.let {
                bundle.putString(PARKING_URL, parkingUrl)
            }

            clusterMaxZoom?.let {
                bundle.putInt(CLUSTER_MAX_ZOOM, clusterMaxZoom)
            }
            clusterRadius?.let {
                bundle.putInt(CLUSTER_RADIUS, clusterRadius)
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The view model is scoped to this fragment and created on first access, which is in onCreate.
     */
    val mapViewModelNew: MapViewModelNew by lazy {
        ViewModelProviders.of(this).get(MapViewModelNew::class.java)
    }


    /**
     * Guid of the selected marker, or null when nothing is selected. It outlives the features
     * themselves, so refreshSymbolSources can mark the rebuilt feature with the same guid as
     * selected again.
     */
    private var selectedFeatureGuid: Long? = null

    /**
     * Keys of the JSON properties on every marker feature. PROPERTY_GUID holds the item guid as a
     * string, and PROPERTY_SELECTED holds a boolean read by the layer expressions.
     */
    private val PROPERTY_SELECTED = "PROPERTY_SELECTED"
    private val PROPERTY_GUID = "PROPERTY_GUID"

    /**
     * Layer names from which every source id, layer id, cluster layer id and marker image id is
     * derived by the get…ForLayer helpers below.
     */
    val SYMBOL_BASIC_LAYER = "SYMBOL_BASIC"
    val SYMBOL_CONTAINER_LAYER = "SYMBOL_CONTAINER"
    val SYMBOL_MHD_LAYER = "SYMBOL_MHD"
    val SYMBOL_PARKING_LAYER = "SYMBOL_PARKING_LAYER"
    val LINE_LAYER = "LINE_LAYER"

    /**
     * Property that Mapbox adds to cluster features; it is used both to filter the cluster circles
     * and as the count label text.
     */
    val POINT_COUNT = "point_count"

    /**
     * Path of the GPX file that refreshLineSources parses.
     */
    var trackPath: String? = null

    /**
     * Track points rebuilt by refreshLineSources. zoomToBounds includes them in the bounds, but
     * they do not count towards its point total.
     */
    var listLngLatPath: ArrayList<LatLng>? = null

    var zoomed: Boolean = false

    /**
     * Camera position saved in onPause. Once it is non-null, zoomToBounds restores it instead of
     * fitting the markers.
     */
    var camPos: CameraPosition? = null

    /**
     * Time the refresh animation last started; stopRefreshAnimation uses it to enforce a minimum
     * run of about one second.
     */
    var animationStart: Date? = null

    var mhdHandler: Handler? = null

    /**
     * Container marker bitmaps keyed by the raw MAP_CONTAINER attribute string, so items with
     * identical values share one bitmap.
     */
    val cachedMarkers = hashMapOf<String, Bitmap>()

    private val shouldZoomObserver by lazy { ShouldZoomObserver(this) }
    private val trackPathObserver by lazy { TrackPathObserver(this) }
    private val parkingItemsObserver by lazy { ParkingItemsObserver(this) }

    /**
     * For example, SYMBOL_MHD gives "SYMBOL_MHD_SOURCE_ID". Sources and layers must be built with
     * these same helpers, or the layers would point at missing sources.
     */
    fun getSourceIdForLayer(layerName: String): String {
        return "${layerName}_SOURCE_ID"
    }

    fun getLayerIdForLayer(layerName: String): String {
        return "${layerName}_LAYER_ID"
    }

    fun getClusterLayerIdForLayer(layerName: String): String {
        return "${layerName}_CLUSTER_LAYER_ID"
    }

    fun getCountLayerIdForLayer(layerName: String): String {
        return "${layerName}_COUNT_LAYER_ID"
    }

    /**
     * Each marker image is registered as this prefix plus the item guid, for example
     * "MAP_MARKER_SYMBOL_MHD_42". The iconImage expression in addSymbolLayer builds the same
     * string from PROPERTY_GUID.
     */
    fun getMapMarkerPrefixForLayer(layerName: String): String {
        return "MAP_MARKER_${layerName}_"
    }

    /**
     * Saves the camera so that zoomToBounds restores the view after returning. Removing the
     * callbacks ends the self-rescheduling loop that onResume starts.
     */
    override fun onPause() {
        camPos = mapBoxMap?.cameraPosition
        mhdHandler?.removeCallbacks(updateMHDTask)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handler is created before the argument reads, so it exists even if one of them
        // throws.
        mhdHandler = Handler(Looper.getMainLooper())
        // An exception in any step skips every step after it, including the delegate assignment.
        try {

            arguments?.let {
                val color = it.getInt(SECTION_COLOR)
                sectionColor = color
                // The dark variant is the section color darkened by 12.
                sectionColorDark = ColorsUtils.darken(color, 12)
            }

            arguments?.getString(SECTION_TITLE)?.let {
                sectionTitle = it
            }

            arguments?.let {
                // Bundle.getLong returns 0 when SECTION_GUID was never put, so a value is always
                // posted.
                mapViewModelNew.sectionGuid.postValue(it.getLong(SECTION_GUID))
            }

            arguments?.getLongArray(ITEM_GUIDS)?.let {
                mapViewModelNew.itemGuids.postValue(it.toCollection(arrayListOf()))
            }

            arguments?.getString(PATH)?.let {
                mapViewModelNew.gpxPath.postValue(it)
            }

            arguments?.getString(MHD_URL)?.let {
                mapViewModelNew.mhdUrl.postValue(it)
            }
            mapViewModelNew.refreshIconDelegate = this
        } catch (ignored: Exception) {
        }
    }

    /**
     * Replaces the activity toolbar with the fragment's own toolbar, which gets a back arrow and
     * the trimmed section title. The last line uses a hard cast, so the host must be a
     * MainActivity.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.hideToolbar()
        requireView().findViewById<Toolbar>(R.id.fragmentToolbar).navigationIcon =
            getETDrawable(getAppContext(), R.drawable.arrow_left, getETColor(getAppContext(), R.color.black))
        requireView().findViewById<Toolbar>(R.id.fragmentToolbar).setNavigationOnClickListener {
            activity.onBackPressed()
        }
        (activity as? MainActivity)?.setSupportActionBar(requireView().findViewById(R.id.fragmentToolbar))
        requireView().findViewById<CardView>(R.id.toolbarCardView).visible(true)
        requireView().findViewById<Toolbar>(R.id.fragmentToolbar).title = sectionTitle.trim()
        (activity as MainActivity).handleBottomNavigation(false)
    }

    /**
     * Created at construction from the application context. The menu item and the start and stop
     * animation functions share this one drawable instance.
     */
    var refreshDrawable = getETDrawable(
        getAppContext(),
        R.drawable.icon_refresh_anim_2
    ) as AnimatedVectorDrawable

    /**
     * The refresh item is added only when SHOW_REFRESH_BUTTON was true; a missing key reads as
     * false. A tap triggers one immediate reload outside the periodic loop.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        arguments?.getBoolean(SHOW_REFRESH_BUTTON)?.let {
            if (it) {
                createMenuItem(getString(R.string.navigate), refreshDrawable, {
                    refreshRefreshableData()
                })
            }
        }
    }

    override fun startAnimation() {
        startRefreshAnimation()
    }

    override fun stopAnimation() {
        stopRefreshAnimation()
    }


    /**
     * Scans every collection for the first feature whose numeric guid equals selectedFeatureGuid.
     * It returns null when nothing is selected or the selected item is no longer present.
     */
    fun getSelectedFeature(): Feature? {
        featureCollections.forEach { (_, featureCollection) ->
            featureCollection.features()?.forEach { feature ->
                if (selectedFeatureGuid == feature.getNumberProperty(PROPERTY_GUID).toLong()) {
                    return feature
                }
            }
        }
        return null
    }

    /**
     * Same guid lookup as getSelectedFeature, but over the view model's raw items, which is where
     * the navigation button gets its coordinates.
     */
    fun getSelectedItem(): Item? {
        mapViewModelNew.allItems.value?.forEach { (_, items) ->
            items.forEach { item ->
                if (selectedFeatureGuid == item.guid) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * When called again (first is false), the camera is re-fitted, the markers are rebuilt from
     * current data and the previous selection is reapplied before the UI is wired. Everything
     * after that requires a context and a map.
     */
    override fun initMapbox(first: Boolean) {
        if (!first) {
            zoomToBounds()
            refreshSymbolSources(true)
            getSelectedFeature()?.let {
                setSelected(it)
            }
        }
        if (context != null && mapBoxMap != null) {
            mapBoxMap?.getStyle { style ->
                enableLocationComponent(style)
            }
            mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false
            mapBoxMap?.uiSettings?.isAttributionEnabled = false
            mapBoxMap?.uiSettings?.isLogoEnabled = false
            hideBottomInfoWindow()
            requireView().findViewById<FloatingActionButton>(R.id.navigationButton).setOnClickListener {
                getSelectedItem()?.let {
                    // The !! operators require the selected item to have both coordinates; a
                    // selectable marker only exists when both were present.
                    navigateFromHeretoB(
                        requireActivity(),
                        it.latitude!!.toDouble(),
                        it.longitude!!.toDouble(),
                        sectionTitle
                    )
                }
            }
            val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.bottomSheetFrameLayout))
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) { /* intentionally blank */
                }

                // Hiding the sheet clears the selection flags. refreshSymbolSources(false) then
                // pushes the unchanged collections, so markers shrink back without being rebuilt.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        deselectAll()
                        requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(false)
                        refreshSymbolSources(false)
                    }
                }
            })
            requireView().findViewById<FloatingActionButton>(R.id.changeMapButton).visible(true)
            // Toggles between the two styles. Any other style URI does nothing. Each switch fires
            // the finish-loading listener, which rebuilds sources and layers, because a new style
            // starts without them.
            requireView().findViewById<FloatingActionButton>(R.id.changeMapButton).setOnClickListener {
                if (mapBoxMap?.style?.uri == "mapbox://styles/mapbox/streets-v11") {
                    mapBoxMap?.setStyle("mapbox://styles/mapbox/satellite-v9")
                } else if (mapBoxMap?.style?.uri == "mapbox://styles/mapbox/satellite-v9") {
                    mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11")
                }
            }
            // The order matters. Sources must exist before the layers that name them, and
            // observers and refreshes come last so the data lands in existing sources. Because
            // each style load replaces the collections with empty ones, refreshSymbolSources(true)
            // repopulates them.
            requireView().findViewById<MapView>(R.id.mapBoxMapView).addOnDidFinishLoadingStyleListener {
                setupSymbolSources()
                setupLineSources()
                setUpSymbolLayers()
                setupLineLayer()
                mapViewModelNew.allItems.observe(this, shouldZoomObserver)
                mapViewModelNew.gpxPath.observe(this, trackPathObserver)
                mapViewModelNew.parkingItems.observe(this, parkingItemsObserver)
                refreshSymbolSources(true)
                refreshLineSources()
            }
            // The map click listener is added only once, so calls with first set to false do not
            // stack duplicate handlers.
            if (first) setupClickListeners()
            // The empty callback is intentional; the setup work runs in the finish-loading
            // listener above.
            mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11") { }
        }
    }

    /**
     * Returns a feature only when both coordinates are non-null. The marker image is registered
     * under the basic prefix plus guid even when no feature is returned.
     */
    fun createBasicFeature(item: Item): Feature? {
        val properties = JsonObject()
        var result: Feature? = null
        lets(item.longitude, item.latitude) { longitude, latitude ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            result = Feature.fromGeometry(Point.fromLngLat(longitude.toDouble(), latitude.toDouble()), properties)
        }
        getBasicMarkerBitmap(item)?.let { bitmap ->
            mapBoxMap?.style?.addImage(
                "${getMapMarkerPrefixForLayer(SYMBOL_BASIC_LAYER)}${item.guid}", bitmap)
        }
        return result
    }

    fun createParkingFeature(item: ItemFull): Feature? {
        val properties = JsonObject()
        var result: Feature? = null
        lets(item.longitude, item.latitude) { longitude, latitude ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            result = Feature.fromGeometry(Point.fromLngLat(longitude.toDouble(), latitude.toDouble()), properties)
        }
        val parkingFreeSpots = item.attributes.firstOrNull {
            it.type == AttributeType.PARKING_FREE_SPOTS.value
        }?.value?.split("/")
        // PARKING_FREE_SPOTS holds "free/total". "12/40" shows 12 in the free color, "0/40" shows
        // 0 in the full color, and a value without exactly one "/" or with a non-numeric free part
        // shows a gray "P".
        val bitMap = when {
            parkingFreeSpots?.size == 2 && parkingFreeSpots[0].toIntOrNull() != null -> {
                val freeSpots = parkingFreeSpots[0]
                // A free count above 0 selects the free color, while exactly 0 or a negative count
                // selects the full color.
                getParkingMarkerBitmap(freeSpots, freeSpots.toInt() > 0)
            }
            else -> {
                getParkingMarkerBitmap("", null)
            }
        }
        // Registered under the parking prefix, so the parking symbol layer's iconImage expression
        // resolves it for this guid.
        bitMap?.let { bitmap ->
            mapBoxMap?.style?.addImage(
                "${getMapMarkerPrefixForLayer(SYMBOL_PARKING_LAYER)}${item.guid}", bitmap)
        }
        return result
    }

    /**
     * Same shape as createBasicFeature, but the marker is the item title drawn as text, or an
     * empty string when the title is null.
     */
    fun createMhdFeature(item: Item): Feature? {
        val properties = JsonObject()
        var result: Feature? = null
        lets(item.longitude, item.latitude) { longitude, latitude ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            result = Feature.fromGeometry(Point.fromLngLat(longitude.toDouble(), latitude.toDouble()), properties)
        }
        getMhdMarkerBitmap(item)?.let { bitmap ->
            mapBoxMap?.style?.addImage(
                "${getMapMarkerPrefixForLayer(SYMBOL_MHD_LAYER)}${item.guid}", bitmap)
        }
        return result
    }

    /**
     * Only called after refreshSymbolSources has checked that the item has a MAP_CONTAINER
     * attribute, which getContainerMarkerBitmap requires.
     */
    fun createContainerFeature(item: ItemFull): Feature? {
        val properties = JsonObject()
        var result: Feature? = null
        lets(item.longitude, item.latitude) { longitude, latitude ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            result = Feature.fromGeometry(Point.fromLngLat(longitude.toDouble(), latitude.toDouble()), properties)
        }
        getContainerMarkerBitmap(item)?.let { bitmap ->
            mapBoxMap?.style?.addImage("${getMapMarkerPrefixForLayer(SYMBOL_CONTAINER_LAYER)}${item.guid}", bitmap)
        }
        return result
    }

    /**
     * Returns null when the fragment is not attached to an activity; in that case no image is
     * registered.
     */
    private fun getBasicMarkerBitmap(item: Item): Bitmap? {
        val activity = activity ?: return null
        return MapUtils.getBasicMarkerBitmap(activity, item, item.iconUrl)
    }

    /**
     * A null isFree gives a gray "P" regardless of number; true or false draws the number in the
     * free or full parking color.
     */
    private fun getParkingMarkerBitmap(number: String, isFree: Boolean?): Bitmap? {
        val activity = activity ?: return null
        return when {
            isFree == null -> MapUtils.getStringBitmap(activity, "P", R.color.gray, R.color.black)
            isFree -> MapUtils.getStringBitmap(activity, number, R.color.freeParkingColor)
            else -> MapUtils.getStringBitmap(activity, number, R.color.fullParkingColor)
        }
    }

    private fun getMhdMarkerBitmap(item: Item): Bitmap? {
        val activity = activity ?: return null
        return MapUtils.getStringBitmap(activity, item.title ?: "", R.color.primaryEtColor)
    }

    private fun getContainerMarkerBitmap(item: ItemFull): Bitmap? {
        // first throws if the attribute is missing. A value such as "a b" is split into ["a", "b"]
        // for the bitmap and cached under "a b". A null value draws from an empty list and is not
        // cached.
        val containerAttribute = item.attributes.first { it.type == AttributeType.MAP_CONTAINER.value }
        val containersStr = containerAttribute.value?.split(" ")
        val value = containerAttribute.value
        val cached = value?.let { cachedMarkers[it] }
        return if (cached == null) {
            val bitMap = MapUtils.getContainerBitmap(containersStr ?: arrayListOf())
            if (bitMap != null && value != null) {
                cachedMarkers[value] = bitMap
            }
            bitMap
        } else {
            cached
        }
    }

    /**
     * Posting without delay refreshes the data at once on every resume, then every
     * c.refreshTimeOfMHDItemsMS until onPause removes the task.
     */
    override fun onResume() {
        super.onResume()
        mhdHandler?.post(updateMHDTask)
    }

    // Periodically reloads the refreshable data and schedules itself again
    private val updateMHDTask = object : Runnable {
        override fun run() {
            refreshRefreshableData()
            // Reschedules itself on the same handler; the removeCallbacks call in onPause is the
            // only shown way to stop it.
            mhdHandler?.postDelayed(this, c.refreshTimeOfMHDItemsMS)
        }
    }

    fun refreshRefreshableData() {
        refreshMHDData()
        refreshParkingData()
    }

    /**
     * The posted stop runs after 1000 ms on the looper of the calling thread, guaranteeing that
     * the animation eventually stops even if no other stop request arrives.
     */
    fun startRefreshAnimation() {
        animationStart = Date()
        refreshDrawable.start()
        val handler = Handler()
        handler.postDelayed({
            stopRefreshAnimation()
        }, 1000)
    }

    /**
     * A stop request is ignored until more than 999 ms have passed since the last start. For
     * example, with a start at t=0, a stop at t=300 does nothing and the delayed call at about
     * t=1000 stops the drawable. A restart at t=500 moves the effective stop to about t=1500.
     */
    fun stopRefreshAnimation() {
        animationStart?.let {
            val diff = Date().time - it.time
            if (diff > 999) {
                refreshDrawable.stop()
                animationStart = null
            }
        }
    }

    /**
     * Re-posts the same URL; LiveData dispatches every posted value, so observers reload even
     * though the URL has not changed.
     */
    fun refreshMHDData() {
        arguments?.getString(MHD_URL)?.let {
            mapViewModelNew.mhdUrl.postValue(it)
        }
    }

    /**
     * Builds the query from the current parking items. For example, with constPart "X", item 5
     * with PARKING value "a", item 7 with "b" and item 9 without the attribute, it posts
     * "X?g[5]=a&g[7]=b&". With no items it posts "X?". Each item is cast to ItemFull.
     */
    fun refreshParkingData() {
        arguments?.getString(PARKING_URL)?.let { constPart ->
            var dynamicPart = "?"
            mapViewModelNew.parkingItems.value?.forEach {
                val item = it as ItemFull
                val attribute = it.attributes.firstOrNull { attribute ->
                    attribute.type == AttributeType.PARKING.value
                }
                if (attribute != null) {
                    dynamicPart += "g[${item.guid}]=${attribute.value}&"
                }
            }

            mapViewModelNew.parkingUrl.postValue(constPart + dynamicPart)
        }
    }

    // Camera target used when fewer than two points are shown
    var lastMarker: LatLng = LatLng().apply {
        // Default camera target, replaced by refreshSymbolSources(true) with the coordinates of
        // the last item it walks (other, then parking, then MHD).
        longitude = 14.1475
        latitude = 49.3088
    }

    /**
     * Full redraw: rebuilds markers from data, reloads the track, then fits the camera.
     */
    fun logic() {
        refreshSymbolSources(true)
        refreshLineSources()
        zoomToBounds()
    }

    /**
     * Counts only Point features across all collections. With one marker and a 200-point track,
     * allPoints is 1, so the camera centers on lastMarker at zoom 13. With three markers, it fits
     * the bounds with 100 px padding. The allPoints > 1 branch guarantees at least two included
     * points before build.
     */
    fun zoomToBounds() {
        val latLngBounds = LatLngBounds.Builder()
        var allPoints = 0
        featureCollections.forEach { (_, featureCollection) ->
            featureCollection.features()?.forEach { feature ->
                (feature?.geometry() as? Point)?.let { point ->
                    point.coordinates()?.let { coords ->
                        latLngBounds.include(LatLng(coords[1], coords[0]))
                        allPoints++
                    }
                }
            }
        }

        listLngLatPath?.let {
            latLngBounds.includes(it)
        }
        when {
            camPos != null -> {
                mapBoxMap?.cameraPosition = camPos!!
            }
            allPoints > 1 -> {
                mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 100))
            }

            else -> {
                mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastMarker, 13.0))
            }
        }
    }

    /**
     * Always replaces the layer's entry with a new empty collection, so earlier features are
     * dropped until the next refresh. An already existing source is kept and still shows its old
     * data until setGeoJson replaces it.
     */
    fun addFeatureCollectionToSource(layerName: String) {
        val featureCollection = FeatureCollection.fromFeatures(arrayListOf<Feature>())
        featureCollections[layerName] = featureCollection
        // Bundle.getInt yields 0 for a missing key, so these are null only when arguments is null.
        // In that case no source is created, and the later casts to GeoJsonSource find nothing.
        // Unset cluster values become 0.
        lets(
            arguments?.getInt(CLUSTER_RADIUS),
            arguments?.getInt(CLUSTER_MAX_ZOOM)
        ) { clusterRadius, clusterMaxZoom ->
            val source = GeoJsonSource(
                getSourceIdForLayer(layerName),
                featureCollection,
                GeoJsonOptions()
                    .withCluster(true)
                    .withClusterMaxZoom(clusterMaxZoom)
                    // Radius of each cluster circle in pixels
                    .withClusterRadius(clusterRadius)
            )
            // A style rejects a second source with the same id, and this runs again on every style
            // load.
            if (mapBoxMap?.style?.getSource(getSourceIdForLayer(layerName)) == null) {
                mapBoxMap?.style?.addSource(source)
            }
        }
    }

    fun setupSymbolSources() {
        addFeatureCollectionToSource(SYMBOL_BASIC_LAYER)
        addFeatureCollectionToSource(SYMBOL_CONTAINER_LAYER)
        addFeatureCollectionToSource(SYMBOL_MHD_LAYER)
        addFeatureCollectionToSource(SYMBOL_PARKING_LAYER)
    }

    /**
     * The track uses the same helper, so its source is also created with the clustering options.
     */
    fun setupLineSources() {
        addFeatureCollectionToSource(LINE_LAYER)
    }

    /**
     * The track is drawn 5 px wide in one fixed color. The layer is added only when the current
     * style lacks it.
     */
    private fun setupLineLayer() {
        val lineLayer = LineLayer(getLayerIdForLayer(LINE_LAYER), getSourceIdForLayer(LINE_LAYER))
        lineLayer.setProperties(
            PropertyFactory.lineWidth(5f),
            PropertyFactory.lineColor(Color.parseColor("#004677"))
        )
        if (mapBoxMap?.style?.getLayer(getLayerIdForLayer(LINE_LAYER)) == null) {
            mapBoxMap?.style?.addLayer(lineLayer)
        }
    }

    /**
     * The symbol layer is created only if missing, and clustering layers are added after it, so
     * they render above the markers.
     */
    fun addSymbolLayer(layerName: String) {
        if (mapBoxMap?.style?.getLayer(getLayerIdForLayer(layerName)) == null) {
            // Icons are looked up by prefix plus the feature's guid, so a feature shows nothing
            // until create…Feature has added that image. In the match expressions a missing or
            // false PROPERTY_SELECTED falls to the default, and only the string "true" picks 20
            // and 1.5.
            val symbolLayer = SymbolLayer(getLayerIdForLayer(layerName), getSourceIdForLayer(layerName))
            // Selected markers are drawn above the others and enlarged
            symbolLayer.withProperties(
                PropertyFactory.iconImage(
                    Expression.concat(
                        Expression.literal(getMapMarkerPrefixForLayer(layerName)),
                        Expression.get(PROPERTY_GUID)
                    )
                ),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                PropertyFactory.symbolZOrder(
                    Expression.match(
                        Expression.toString(Expression.get(PROPERTY_SELECTED)),
                        Expression.literal(0),
                        Expression.stop("true", 20)
                    )
                ),
                PropertyFactory.iconSize(
                    Expression.match(
                        Expression.toString(Expression.get(PROPERTY_SELECTED)),
                        Expression.literal(1.0f),
                        Expression.stop("true", 1.5f)
                    )
                )
            )
            mapBoxMap?.style?.addLayer(symbolLayer)
        }
        addClusterLayer(layerName)
    }

    /**
     * Circles are filtered to cluster features (those with point_count), drawn 20 px in the
     * primary color. The count label sits centered on them and ignores collisions so every cluster
     * shows its number.
     */
    fun addClusterLayer(layerName: String) {
        val circles = CircleLayer(getClusterLayerIdForLayer(layerName), getSourceIdForLayer(layerName))
        circles.setProperties(
            PropertyFactory.circleColor(getETColor(getAppContext(), R.color.primaryEtColor)),
            PropertyFactory.circleRadius(20f)
        )
        circles.setFilter(Expression.all(Expression.has(POINT_COUNT)))
        mapBoxMap?.style?.addLayer(circles)
        mapBoxMap?.style?.addLayer(
            SymbolLayer(getCountLayerIdForLayer(layerName), getSourceIdForLayer(layerName))
                .withProperties(
                    PropertyFactory.textField(Expression.toString(Expression.get(POINT_COUNT))),
                    PropertyFactory.textSize(12f),
                    PropertyFactory.textColor(Color.BLACK),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textOffset(arrayOf(0f, 0f)),
                    PropertyFactory.textAllowOverlap(true)
                )
        )
    }

    private fun setUpSymbolLayers() {
        addSymbolLayer(SYMBOL_BASIC_LAYER)
        addSymbolLayer(SYMBOL_CONTAINER_LAYER)
        addSymbolLayer(SYMBOL_MHD_LAYER)
        addSymbolLayer(SYMBOL_PARKING_LAYER)
    }


    /**
     * Only the first segment of the first trek is used, and points missing either coordinate are
     * skipped. listLngLatPath is reset on every call, so without a file it ends up empty, not
     * null. Before the style has the line source, only listLngLatPath is updated.
     */
    fun refreshLineSources() {
        val features = arrayListOf<Point>()
        val gpx = PreparatorUtils.getGpxFile(trackPath)
        val listlatLng = gpx?.treks?.firstOrNull()?.trekSegments?.firstOrNull()?.trekPoints?.map { trekPoint ->
            Pair(trekPoint.latitude, trekPoint.longitude)
        }
        listLngLatPath = arrayListOf()
        listlatLng?.forEach {
            // The list keeps LatLng(latitude, longitude) while the line needs
            // Point.fromLngLat(longitude, latitude); both orders are required.
            lets(it.first, it.second) { latitude, longitude ->
                listLngLatPath?.add(LatLng(latitude, longitude))
                features.add(Point.fromLngLat(longitude, latitude))
            }
        }

        (mapBoxMap?.style?.getSource(getSourceIdForLayer(LINE_LAYER)) as? GeoJsonSource)?.setGeoJson(
            LineString.fromLngLats(features))
    }

    /**
     * With newData, all four groups are rebuilt from allItems; without it, the current collections
     * are re-pushed so changed PROPERTY_SELECTED flags render. A collection is replaced only when
     * newData is set, its group key is present and the layer's entry already exists. Otherwise the
     * old features stay.
     */
    internal fun refreshSymbolSources(newData: Boolean = false) {
        val poisContainers = arrayListOf<Feature>()
        val basicContainers = arrayListOf<Feature>()
        if (newData) {
            mapViewModelNew.allItems.value?.get(ITEMS_OTHER)?.forEach { item ->
                var foundMapContainer = false
                // ITEMS_OTHER entries are cast to ItemFull, so the group must hold only full
                // items.
                val itemFull = item as ItemFull
                // Items with a MAP_CONTAINER attribute go to the container layer. When that yields
                // no feature (missing coordinates), the item falls through to the basic path,
                // which also drops it.
                if (itemFull.attributes.any { it.type == AttributeType.MAP_CONTAINER.value }) {
                    val containerFeature = createContainerFeature(itemFull)
                    if (containerFeature != null) {
                        // A rebuilt feature matching the remembered guid is flagged and its detail
                        // window reopened, so selection survives data refreshes.
                        if (selectedFeatureGuid == item.guid) {
                            setSelectedForRefreshData(containerFeature)
                        }
                        poisContainers.add(containerFeature)
                        foundMapContainer = true
                    } else {
                        foundMapContainer = false
                    }
                }
                if (!foundMapContainer) {
                    val feature = createBasicFeature(item)
                    if (feature != null) {
                        if (selectedFeatureGuid == item.guid) {
                            setSelectedForRefreshData(feature)
                        }
                        basicContainers.add(feature)
                    }
                }
                lets(item.longitude, item.latitude) { longitude, latitude ->
                    lastMarker = LatLng(latitude.toDouble(), longitude.toDouble())
                }
            }
        }

        (mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_CONTAINER_LAYER)) as? GeoJsonSource)?.let {
            // The entry is null before setupSymbolSources runs, in which case the source is left
            // untouched.
            if (featureCollections[SYMBOL_CONTAINER_LAYER] != null) {
                if (newData && mapViewModelNew.allItems.value?.get(ITEMS_OTHER) != null) {
                    featureCollections[SYMBOL_CONTAINER_LAYER] = FeatureCollection.fromFeatures(poisContainers)
                }
                it.setGeoJson(featureCollections[SYMBOL_CONTAINER_LAYER])
            }
        }

        (mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_BASIC_LAYER)) as? GeoJsonSource)?.let {
            if (featureCollections[SYMBOL_BASIC_LAYER] != null) {
                if (newData && mapViewModelNew.allItems.value?.get(ITEMS_OTHER) != null) {
                    featureCollections[SYMBOL_BASIC_LAYER] = FeatureCollection.fromFeatures(basicContainers)
                }
                it.setGeoJson(featureCollections[SYMBOL_BASIC_LAYER])
            }
        }

        val parkingContainers = arrayListOf<Feature>()
        if (newData) {
            mapViewModelNew.allItems.value?.get(ITEMS_PARKING)?.forEach { item ->
                val feature = createParkingFeature(item as ItemFull)
                if (feature != null) {
                    if (selectedFeatureGuid == item.guid) {
                        setSelectedForRefreshData(feature)
                    }
                    parkingContainers.add(feature)
                }
                lets(item.longitude, item.latitude) { longitude, latitude ->
                    lastMarker = LatLng(latitude.toDouble(), longitude.toDouble())
                }
            }
        }

        (mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_PARKING_LAYER)) as? GeoJsonSource)?.let {
            if (featureCollections[SYMBOL_PARKING_LAYER] != null) {
                if (newData && mapViewModelNew.allItems.value?.get(ITEMS_PARKING) != null) {
                    featureCollections[SYMBOL_PARKING_LAYER] = FeatureCollection.fromFeatures(parkingContainers)
                }
                it.setGeoJson(featureCollections[SYMBOL_PARKING_LAYER])
            }
        }


        val mhdContainers = arrayListOf<Feature>()
        if (newData) {
            mapViewModelNew.allItems.value?.get(ITEMS_MHD)?.forEach { item ->
                val feature = createMhdFeature(item)
                if (feature != null) {
                    if (selectedFeatureGuid == item.guid) {
                        setSelectedForRefreshData(feature)
                    }
                    mhdContainers.add(feature)
                }
                lets(item.longitude, item.latitude) { longitude, latitude ->
                    lastMarker = LatLng(latitude.toDouble(), longitude.toDouble())
                }
            }
        }

        (mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_MHD_LAYER)) as? GeoJsonSource)?.let {
            if (featureCollections[SYMBOL_MHD_LAYER] != null) {
                if (newData && mapViewModelNew.allItems.value?.get(ITEMS_MHD) != null) {
                    featureCollections[SYMBOL_MHD_LAYER] = FeatureCollection.fromFeatures(mhdContainers)
                }
                it.setGeoJson(featureCollections[SYMBOL_MHD_LAYER])
            }
        }
    }

    /**
     * Every map click is consumed (the listener returns true) and routed through the screen
     * position so rendered layers can be queried.
     */
    fun setupClickListeners() {
        mapBoxMap?.let {
            it.addOnMapClickListener { point ->
                handleClickIcon(it.projection.toScreenLocation(point))
                true
            }
        }
    }

    /**
     * Layers are checked in HashMap order, and return@forEach only moves on to the next layer. A
     * cluster hit zooms to the point where that cluster splits and skips that layer's markers. A
     * marker hit on several layers selects each in turn, leaving the last.
     */
    internal fun handleClickIcon(screenPoint: PointF) {
        var itemWasSelected = false
        featureCollections.forEach { (layerName, _) ->
            mapBoxMap?.queryRenderedFeatures(screenPoint, getClusterLayerIdForLayer(layerName))?.let { features ->
                if (features.isNotEmpty()) {
                    (mapBoxMap?.style?.getSource(getSourceIdForLayer(layerName)) as GeoJsonSource).let { geoJsonSource ->
                        val expansionZoom = geoJsonSource.getClusterExpansionZoom(features.first())
                        val point = (features.first().geometry() as Point)
                        animateCameraToPosition(
                            LatLng(point.latitude(), point.longitude()),
                            expansionZoom.toDouble()
                        )
                    }
                    return@forEach
                }
            }

            // Only markers carry a guid; the track's line is not selectable.
            mapBoxMap?.queryRenderedFeatures(screenPoint, getLayerIdForLayer(layerName))?.filter { it.hasProperty(PROPERTY_GUID) }?.let { features ->
                if (features.isNotEmpty()) {
                    setSelected(features[0])
                    itemWasSelected = true
                    return@forEach
                }
            }
        }
        // A cluster zoom does not count as a selection, so tapping only a cluster also clears the
        // selection and hides the sheet.
        if (!itemWasSelected) {
            deselectAll()
            hideBottomInfoWindow()
            refreshSymbolSources()
        }
    }

    /**
     * Used while features are rebuilt: flags the new feature and reopens its window, without
     * touching selectedFeatureGuid or the camera.
     */
    private fun setSelectedForRefreshData(feature: Feature) {
        feature.addBooleanProperty(PROPERTY_SELECTED, true)
        showBottomInfoWindow(feature)
    }

    /**
     * deselectAll must run first because it nulls selectedFeatureGuid, which selectFeature sets
     * again. The final refresh without newData pushes the changed flags to the sources; the camera
     * keeps its current zoom.
     */
    private fun setSelected(feature: Feature) {
        deselectAll()
        showBottomInfoWindow(feature)
        selectFeature(feature)
        val zoom = mapBoxMap?.cameraPosition?.zoom
        animateCameraToSelection(feature, zoom)
        refreshSymbolSources()
    }

    /**
     * Setting STATE_HIDDEN fires the sheet callback from initMapbox, which also clears the
     * selection.
     */
    fun hideBottomInfoWindow() {
        removeFragmentsFromBottomInfoWindow()
        requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(false)
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.bottomSheetFrameLayout))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onDestroyView() {
        // The info window container is emptied while the view still exists, since requireView
        // throws after super.onDestroyView.
        requireView().findViewById<FrameLayout>(R.id.infoWindowFrameLayout).removeAllViews()
        super.onDestroyView()
    }

    override var fullControlDisabled: Boolean = false

    /**
     * Each child fragment is removed in its own committed transaction.
     */
    fun removeFragmentsFromBottomInfoWindow() {
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Searches every group for the tapped guid. MHD items get MHDDetailFragment; other items with
     * a MAP_CONTAINER attribute get ContainerDetailFragment with parsed types; other items without
     * it and parking items get DetailFragment. If a guid appears in several groups, the last match
     * wins.
     */
    fun showBottomInfoWindow(feature: Feature) {
        // The guid is stored as a string property but read back as a number here; a feature
        // without it matches no item.
        val propertyGuid = feature.getNumberProperty(PROPERTY_GUID)?.toLong()
        var theChosenOneFragment: Fragment? = null
        mapViewModelNew.allItems.value?.keys?.forEach { type ->
            mapViewModelNew.allItems.value?.get(type)?.forEach {
                if (propertyGuid != null && it.guid == propertyGuid) {
                    if (type == ITEMS_MHD) {
                        theChosenOneFragment = MHDDetailFragment.newInstance(it)
                    } else if (type == ITEMS_OTHER) {
                        val item = it as? ItemFull
                        if (item
                                ?.attributes
                                ?.firstOrNull { it.type == AttributeType.MAP_CONTAINER.value } != null
                        ) {
                            theChosenOneFragment = ContainerDetailFragment.newInstance(
                                it.title ?: "",
                                MapUtils.getContainersTypeFromStringValue(
                                    item
                                        .attributes
                                        .first { it.type == AttributeType.MAP_CONTAINER.value }
                                        .value ?: ""
                                )
                            )
                        } else {
                            theChosenOneFragment = DetailFragment.newInstance(item)
                        }
                    } else if (type == ITEMS_PARKING) {
                        val item = it as? ItemFull
                        theChosenOneFragment = DetailFragment.newInstance(item)
                    }
                }
            }
        }

        theChosenOneFragment?.let {
            requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).visible(true)
            requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(true)
            val lp = requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).layoutParams
            // The sheet's height is set to the map height minus getDp(90) each time a window
            // opens.
            lp.height = requireView().findViewById<MapView>(R.id.mapBoxMapView).height - getDp(90)
            requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).layoutParams = lp
            val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.bottomSheetFrameLayout))
            // Only a hidden sheet is raised to collapsed, so an expanded sheet stays expanded when
            // the selection changes.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // Each shown detail replaces the previous one and is added to the back stack.
            childFragmentManager.beginTransaction().replace(R.id.infoWindowFrameLayout, it)
                .addToBackStack(null).commit()
        } ?: run {
            // With no matching item, the sheet and the navigation button are hidden and all child
            // fragments removed.
            requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).visible(false)
            requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(false)
            removeFragmentsFromBottomInfoWindow()
        }
    }

    /**
     * Compares raw JSON property values, so every feature in any layer with the same guid string
     * is flagged, and selectedFeatureGuid takes that guid.
     */
    private fun selectFeature(feature: Feature) {
        featureCollections.forEach { (_, featureCollection) ->
            featureCollection.features()?.forEach { f ->
                if (f.getProperty(PROPERTY_GUID) == feature.getProperty(PROPERTY_GUID)) {
                    f.properties()?.addProperty(PROPERTY_SELECTED, true)
                    selectedFeatureGuid = f.getNumberProperty(PROPERTY_GUID).toLong()
                }
            }
        }
    }

    /**
     * Writes false rather than removing the property; "false" fails the "true" match, so the layer
     * expressions fall back to normal size and order.
     */
    private fun deselectAll() {
        selectedFeatureGuid = null
        featureCollections.forEach { (_, featureCollection) ->
            featureCollection.features()?.forEach { feature ->
                feature.properties()?.addProperty(PROPERTY_SELECTED, false)
            }
        }
    }

    /**
     * Keyed by layer name and filled by addFeatureCollectionToSource. Selection mutates the
     * feature properties inside these objects in place, and refreshSymbolSources hands the same
     * objects to the sources.
     */
    private val featureCollections = hashMapOf<String, FeatureCollection>()

}
