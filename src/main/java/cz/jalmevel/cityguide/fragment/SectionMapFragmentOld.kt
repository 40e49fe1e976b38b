/*
 * Shows a section's items as markers on a Mapbox map, together with a route line read from a GPX
 * file. Fragment arguments seed the MapViewModel, and once a style is loaded, logic builds the
 * sources and layers. Taps then change the selection. Selection lives as a boolean property on
 * each feature of the shared featureCollection. Each change rewrites that property and pushes the
 * whole collection back into symbolSource, so the marker size and the bubble layer's filter follow
 * it. Tapping a bubble opens the item's detail.
 */
package cz.jalmevel.cityguide.fragment

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.match
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM_RIGHT
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.cityguide.utils.TextMaker
import cz.jalmevel.cityguide.viewModel.MapViewModel
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.navigateFromHeretoB
import cz.jalmevel.et_kutils.observeOnce

import kotlinx.android.synthetic.main.info_window_layout.view.*
import kotlinx.android.synthetic.main.marker_layout.view.*

import java.io.File

class SectionMapFragmentOld : MapBoxMapFragment() {

    companion object {

        /**
         * Bundle keys used by newInstance and read back in onCreate and initMapbox's callers.
         */
        const val ITEM_FULL = "ITEM_FULL"
        const val ITEM_GUIDS = "ITEM_GUIDS"
        const val SECTION_COLOR = "SECTION_COLOR"
        const val SECTION_TITLE = "SECTION_TITLE"
        const val SHOW_NAVIGATION = "SHOW_NAVIGATION"
        const val PATH = "PATH"

        /**
         * Builds the fragment and its argument bundle; a null sectionColor falls back to the
         * primary colour resource.
         */
        fun newInstance(items: ArrayList<ItemFull>? = null,
                        itemGuids: ArrayList<Long>? = null,
                        sectionTitle: String,
                        sectionColor: Int?,
                        showNavig: Boolean = false,
                        path: String? = null): SectionMapFragmentOld {
            val f = SectionMapFragmentOld()
            val bundle = Bundle()
            bundle.putInt(SECTION_COLOR, sectionColor
                    ?: appContext.getETColor(R.color.primaryEtColor))
            items?.let { bundle.putSerializable(ITEM_FULL, it) }

            // Explicit guids win; otherwise they are taken from items, so items with guids 3 and 7
            // give [3, 7], and no items at all give an empty array.
            if (itemGuids != null)
                bundle.putLongArray(ITEM_GUIDS, itemGuids.toLongArray())
            else
                bundle.putLongArray(ITEM_GUIDS, mutableListOf<Long>().apply {
                    items?.forEach { item ->
                        add(item.guid)
                    }
                }.toLongArray())
            path?.let { bundle.putString(PATH, path) }
            bundle.putString(SECTION_TITLE, sectionTitle)
            bundle.putBoolean(SHOW_NAVIGATION, showNavig)
            f.arguments = bundle
            return f
        }

    }

    /**
     * Keys of the GeoJSON feature properties that the layers' expressions and the click handlers
     * read back.
     */
    private val PROPERTY_SELECTED = "PROPERTY_SELECTED"
    internal val PROPERTY_TITLE = "PROPERTY_TITLE"
    internal val PROPERTY_GUID = "PROPERTY_GUID"
    internal val PROPERTY_TEXT = "PROPERTY_TEXT"
    internal val PROPERTY_THUMB_IMAGE = "PROPERTY_THUMB_IMAGE"
    private val PROPERTY_IMAGE_ID = "image_id"

    private val SYMBOL_SOURCE_ID = "SYMBOL_SOURCE_ID"
    private val LINE_SOURCE_ID = "LINE_SOURCE_ID"

    private val SYMBOL_LAYER_ID = "SYMBOL_LAYER_ID"
    private val LINE_LAYER_ID = "LINE_LAYER_ID"
    internal val BUBBLE_LAYER_ID = "BUBBLE_LAYER_ID"

    /**
     * Marker images are registered as this prefix plus the item guid, the same name the symbol
     * layer's iconImage expression builds.
     */
    private val MAP_MARKER = "map-marker-"

    /**
     * Scoped to this fragment, not to the activity.
     */
    val mapViewModel: MapViewModel by lazy { ViewModelProviders.of(this).get(MapViewModel::class.java) }

    /**
     * Shared by logic, the selection methods and refreshSymbolSource; selection is stored inside
     * these features.
     */
    var featureCollection: FeatureCollection? = null
    /**
     * Bubble views keyed by item title, so two items with the same title keep only the later view.
     */
    var viewMap: HashMap<String, View>? = null
    var symbolSource: GeoJsonSource? = null
    var showNavig: Boolean = false
    /**
     * Camera saved in onPause; logic restores it in preference to fitting the markers.
     */
    var camPos: CameraPosition? = null
    /**
     * Last sections handed to logic, kept so they survive onSaveInstanceState.
     */
    var last: List<SectionFull>? = null

    override fun onPause() {
        camPos = mapBoxMap?.cameraPosition
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.let {
                val color = it.getInt(SECTION_COLOR)
                sectionColor = color
                sectionColorDark = ColorsUtils.darken(color, 12)
            }
            arguments?.let { args -> args.getString(SECTION_TITLE)?.let { sectionTitle = it } }
            arguments?.let { showNavig = it.getBoolean(SHOW_NAVIGATION) }

            if (savedInstanceState != null)
                // Restores the list saved under "last" by onSaveInstanceState.
                savedInstanceState.getSerializable("last")?.let { last = it as? ArrayList<SectionFull> }

            // Wraps the argument items in a single SectionFull; postValue delivers it
            // asynchronously, and the items may be filled in even later.
            val data = MutableLiveData<List<SectionFull>>()
                    .apply {
                        this.postValue(
                                listOf(SectionFull().apply {
                                    (arguments?.getSerializable(ITEM_FULL) as? ArrayList<ItemFull>)?.let {
                                        if (it.size > 0) {
                                            // A guid of -1 means the items have to be loaded by their guids
                                            if (it[0].guid == -1L) {
                                                // The real items are fetched by guid through the
                                                // view model and assigned to the section once
                                                // itemsEager emits.
                                                arguments?.getLongArray(ITEM_GUIDS)?.let {
                                                    mapViewModel.itemGuids.postValue(it.toCollection(ArrayList()))
                                                }
                                                mapViewModel.itemsEager.observe(this@SectionMapFragmentOld, Observer { items = it })
                                            } else {
                                                items = it
                                            }
                                        } else {
                                            items = it
                                        }
                                    }
                                })
                        )
                    }


            mapViewModel.filteredStaff = data
            // An absent path is posted as an empty string.
            mapViewModel.gpxPath.postValue(arguments?.getString(PATH) ?: "")
        } catch (e: Exception) {
        }
    }

    /**
     * Recolours the toolbar with this section's colour and title.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (showNavig) {
            // The navigate button exists only when SHOW_NAVIGATION was set; it reads the
            // activity-scoped MapViewModel, not this fragment's.
            createMenuItem(getString(R.string.navigate), Icon("assets://navigate", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                activity?.let {
                    ViewModelProviders.of(it).get(MapViewModel::class.java).filteredStaff?.observeOnce(Observer {
                        // Only the first item of the first section is used as the destination, and
                        // only when it has both coordinates.
                        it.firstOrNull()?.items?.firstOrNull()?.let {
                            if (it.longitude != null && it.latitude != null && activity != null)
                                navigateFromHeretoB(activity!!, it.latitude!!.toDouble(), it.longitude!!.toDouble(), sectionTitle)
                        }
                    })
                }

            }
        }
    }

    /**
     * Does nothing until both a context and a map exist.
     */
    override fun initMapbox(first: Boolean) {
        if (context == null || mapBoxMap == null)
            return
        // Enables the location component on the current style; the streets style is then loaded
        // and its callback receives the new style.
        mapBoxMap?.getStyle(Style.OnStyleLoaded { style -> enableLocationComponent(style) })

        mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false
        mapBoxMap?.uiSettings?.isAttributionEnabled = false
        mapBoxMap?.uiSettings?.isLogoEnabled = false

        mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11",
                object : MapStyleLoadedCallback(this) {})
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copied into an ArrayList, which the Bundle stores as a Serializable.
        last?.let { outState.putSerializable("last", it.toCollection(ArrayList())) }
        super.onSaveInstanceState(outState)
    }

    /**
     * Builds markers for the first section's items and the route line from the GPX file at gpxPath,
     * then places the camera.
     */
    fun logic(sections: List<SectionFull>?, gpxPath: String?, style: Style) {

        // The bounds grow with every marker and every route point; cnt counts markers only.
        val zoomBox = LatLngBounds.Builder()
        var cnt = 0
        // Fallback camera target, used when no item has coordinates.
        var lastMarker: LatLng = LatLng(49.3088, 14.1475)

        val pois = ArrayList<Feature>()
        sections?.firstOrNull()?.items?.forEach {

            var properties = JsonObject()

            val iconUrl = it.iconUrl
            // Items without coordinates get no feature, although their marker image is still
            // registered below.
            it.longitude.lets(it.latitude) { longitude, latitude ->
                lastMarker = LatLng(latitude.toDouble(), longitude.toDouble())
                zoomBox.include(lastMarker)
                cnt++
                properties.addProperty(PROPERTY_TITLE, it.title)
                properties.addProperty(PROPERTY_GUID, it.guid.toString())
                properties.addProperty(PROPERTY_TEXT, TextMaker.subtitle(it))
                // Without a thumbnail, the icon url is carried behind the "xxx_" prefix; a null
                // iconUrl gives "xxx_null".
                properties.addProperty(PROPERTY_THUMB_IMAGE,
                        it.thumbnailPath?.value ?: "xxx_$iconUrl")

                pois.add(
                        Feature.fromGeometry(
                                Point.fromLngLat(longitude.toDouble(),
                                        latitude.toDouble())
                                , properties)
                )
            }
            // The image name must match the symbol layer's "map-marker-" + guid expression, or the
            // marker draws no icon.
            style.addImage(MAP_MARKER + it.guid,
                    getMarkerBitmap(it, iconUrl))
        }



        // Sources have to be added before the layers that reference them by id.
        featureCollection = FeatureCollection.fromFeatures(pois)
        symbolSource = GeoJsonSource(SYMBOL_SOURCE_ID, featureCollection)
        mapBoxMap?.style?.addSource(symbolSource!!)

        // Only the first track's first segment is drawn.
        var latLngs =
                PreparatorUtils.getGpxFile(gpxPath)?.treks?.firstOrNull()?.trekSegments?.firstOrNull()?.trekPoints?.map {
                    Pair(it.latitude, it.longitude)
                }

        val line = ArrayList<Point>()
        latLngs?.forEach {
            // Points are added to the line in GPX order, so the LineString follows the recorded
            // route.
            it.first.lets(it.second) { lat, lon ->
                zoomBox.include(LatLng(lat, lon))
                line.add(Point.fromLngLat(lon, lat))
            }
        }

        // Create a new FeatureCollection and add a new Feature to it using a LineString geometry
        val routeLineSource = GeoJsonSource(LINE_SOURCE_ID, FeatureCollection.fromFeatures(arrayOf(Feature.fromGeometry(LineString.fromLngLats(line)))))
        style.addSource(routeLineSource)
        // Create the layers that display the route, the markers and the bubbles
        setupLineLayer()
        // Line first, then markers, then bubbles, so bubbles draw on top of markers and markers on
        // top of the route.
        setUpSymbolLayer()
        setupBubbleLayer()


        setupClickListeners()

        // A saved camera from onPause wins. Two or more markers fit the bounds with 100 px
        // padding. Otherwise the camera zooms to level 13 on the last marker, because a single
        // point gives degenerate bounds. With only a route and at most one marker, the route
        // points are ignored for framing.
        if (camPos != null)
            mapBoxMap?.cameraPosition = camPos!!
        else if (cnt > 1) {
            mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomBox.build(), 100))
        } else {
            mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastMarker, 13.0));
        }
    }

    /**
     * Draws front over back at an offset of a quarter of the width difference. For a 100 px back
     * and a 60 px front, move is 20 and front lands at (5, 5).
     */
    private fun mergeToPin(back: Bitmap, front: Bitmap): Bitmap {
        var result = Bitmap.createBitmap(back.width, back.height, back.config)
        val canvas = Canvas(result)
        val widthBack = back.width
        val widthFront = front.width
        val move = (widthBack - widthFront) / 2
        canvas.drawBitmap(back, 0f, 0f, null)
        canvas.drawBitmap(front, move / 4f, move / 4f, null)
        return result
    }

    /**
     * Adds the route line layer to the map
     */
    private fun setupLineLayer() {
        val routeLineLayer = LineLayer(LINE_LAYER_ID, LINE_SOURCE_ID)
        routeLineLayer.setProperties(
                PropertyFactory.lineWidth(5f),
                PropertyFactory.lineColor(Color.parseColor("#004677"))
        )
        mapBoxMap?.style?.addLayer(routeLineLayer)
    }

    /**
     * Draws one pin per feature; overlap is allowed so nearby pins are never hidden.
     */
    private fun setUpSymbolLayer() {
        val symbol = SymbolLayer(SYMBOL_LAYER_ID,
                SYMBOL_SOURCE_ID)
        symbol.withProperties(
                PropertyFactory.iconImage(Expression.concat(Expression.literal(MAP_MARKER), Expression.get(PROPERTY_GUID))),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconAnchor(ICON_ANCHOR_BOTTOM),
                PropertyFactory.iconSize(
                        match(Expression.toString(get(PROPERTY_SELECTED)), literal(1.0f),
                                Expression.stop("true", 1.5f)
                        )
                )
        )
        mapBoxMap?.style?.addLayer(symbol)
    }

    /**
     * Shows the info bubble only for features whose PROPERTY_SELECTED is true; its image is the
     * one addBubble registered under the guid string.
     */
    private fun setupBubbleLayer() {
        mapBoxMap?.style?.addLayer(
                SymbolLayer(BUBBLE_LAYER_ID, SYMBOL_SOURCE_ID)
                        .withProperties(
                                iconImage("{" + PROPERTY_GUID + "}"),
                                iconAnchor(ICON_ANCHOR_BOTTOM_RIGHT),
                                iconOffset(arrayOf(150f, (-12f).dp))
                        )
                        .withFilter(
                                Expression.eq(
                                        Expression.get(PROPERTY_SELECTED), Expression.literal(true)
                                )
                        )
        )

    }

    // Updates the display of data on the map after the FeatureCollection has been modified
    private fun refreshSymbolSource() {
        // Selection edits features in place; calling setGeoJson again is what makes the map redraw
        // them.
        val featureCollection = featureCollection
        if (symbolSource != null && featureCollection != null) {
            symbolSource?.setGeoJson(featureCollection)
        }
    }

    fun setupClickListeners() {
        val mapboxMap = mapBoxMap ?: return
        // Bubbles are queried before icons, so a tap on a bubble covering a pin opens the detail
        // rather than reselecting. The listener returns true, consuming every tap.
        mapboxMap.addOnMapClickListener { point ->
            val screenPoint = mapboxMap.projection.toScreenLocation(point)
            val bubbles = mapboxMap.queryRenderedFeatures(screenPoint, BUBBLE_LAYER_ID)
            if (!bubbles.isEmpty()) {
                val feature = bubbles[0]
                handleClickBubble(feature)
            } else {
                handleClickIcon(screenPoint)
            }
            true
        }

    }

    internal fun handleClickBubble(feature: Feature) {
        // A missing or non-numeric guid becomes 0 rather than failing.
        val markerGuid: Long = try {
            feature.getStringProperty(PROPERTY_GUID)?.toLong() ?: 0
        } catch (e: Exception) {
            0
        }
        if (activity != null)
            navigator?.navigateToDetail(null, markerGuid, sectionColor)
    }

    internal fun handleClickIcon(screenPoint: PointF) {
        val icons = mapBoxMap?.queryRenderedFeatures(screenPoint, SYMBOL_LAYER_ID)
        if (icons != null && !icons.isEmpty()) {
            // When several pins overlap, the first one rendered at the point is selected.
            setSelected(icons[0])
        } else {
            // Tapping empty map clears the selection, which hides every bubble.
            deselectAll()
            refreshSymbolSource()
        }
    }

    // Marks the feature as the only selected one, shows its bubble and moves the camera to it
    private fun setSelected(feature: Feature) {
        // The order matters: clearing first keeps at most one guid selected, and the bubble image
        // must exist before the selected flag makes the bubble layer draw it.
        deselectAll()
        addBubble(feature)
        selectFeature(feature)
        animateCameraToSelection(feature, mapBoxMap?.cameraPosition?.zoom)
        refreshSymbolSource()
    }

    private fun selectFeature(feature: Feature) {
        featureCollection?.features()?.forEach {
            // Compares property values, so every feature sharing the tapped guid is marked.
            if (it.getProperty(PROPERTY_GUID) == feature.getProperty(PROPERTY_GUID)) {
                it.properties()?.addProperty(PROPERTY_SELECTED, true)
            }
        }
    }

    private fun deselectAll() {
        featureCollection?.features()?.forEach {
            it.properties()?.addProperty(PROPERTY_SELECTED, false)
        }
    }

    /**
     * Renders the info window for a feature into a bitmap and registers it under the guid string,
     * replacing any earlier image of that name.
     */
    fun addBubble(feature: Feature) {
        val view = LayoutInflater.from(context).inflate(R.layout.info_window_layout, null)
        val markerGuidStr = feature.getStringProperty(PROPERTY_GUID)
        val markerName = feature.getStringProperty(PROPERTY_TITLE)
        val text = feature.getStringProperty(PROPERTY_TEXT)
        val thumbImageStr = feature.getStringProperty(PROPERTY_THUMB_IMAGE)

        val titleTextView = view.titleTextView.apply {
            this.text = markerName
        }
        val textTextView = view.textTextView.apply {
            this.text = text
        }
        // An empty thumbnail string hides the image; an "xxx_" value shows the section-tinted
        // icon; anything else is resolved as a Bitmap or a File.
        if (thumbImageStr == "") {
            view.thumbAppCompactImageView.visibility = View.GONE
        } else if (thumbImageStr.startsWith("xxx_")) {
            // Items without a thumbnail carry their icon url behind the "xxx_" prefix
            val iconUrl = thumbImageStr.substring(4)
            view.thumbAppCompactImageView.setImageDrawable(Icon(iconUrl, sectionColor).drawable)
        } else {
            val preparedImage = PreparatorUtils.getImageToLoadByGlide(thumbImageStr)
            if (preparedImage is Bitmap) {
                view.thumbAppCompactImageView.setImageBitmap(preparedImage)
            } else if (preparedImage is File) {
                view.thumbAppCompactImageView.setImageBitmap(BitmapFactory.decodeFile(preparedImage.absolutePath))
            }
        }


        // The view must be fully filled before this call, since the resulting bitmap is what the
        // bubble layer displays.
        val bubbleBitmap: Bitmap = SymbolGenerator.generate(view)
        mapBoxMap?.style?.addImage(markerGuidStr, bubbleBitmap)

        if (viewMap == null)
            viewMap = HashMap()
        viewMap?.put(markerName, view)
    }

    /**
     * Builds the pin image: the thumbnail if the item has one, else its icon, inside a frame
     * tinted with the section colour.
     */
    private fun getMarkerBitmap(it: Item, iconUrl: String?): Bitmap {
        val view = LayoutInflater.from(context).inflate(R.layout.marker_layout, null)
        val thumbUrl = it.thumbnailPath?.value
        // A thumbnail that resolves to neither Bitmap nor File leaves the image empty.
        if (thumbUrl != null) {
            val preparedImage = PreparatorUtils.getImageToLoadByGlide(thumbUrl)
            if (preparedImage is Bitmap) {
                view.imageThumb.setImageBitmap(preparedImage)
            } else if (preparedImage is File) {

                view.imageThumb.setImageBitmap(BitmapFactory.decodeFile(preparedImage.absolutePath))
            }
        } else {
            view.imageThumb.setImageDrawable(Icon(iconUrl).drawable)
        }


        ImageViewCompat.setImageTintList(
                view.markerFrame,
                ColorStateList.valueOf(sectionColor)
        )

        return SymbolGenerator.generate(view)
    }
}
