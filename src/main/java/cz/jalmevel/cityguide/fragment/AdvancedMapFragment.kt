/*
 * Shows one guide section on a Mapbox map whose style and GeoJSON sources come from query
 * parameters of the section's URL, and lets the user tap features to see their details.
 * onActivityCreated reads the section argument, parses the style URL and the source URLs into
 * geojsonUrlMap, starts each download and wires the filter observers and toolbar badges.
 * initMapbox then sets the style, and once a style has loaded it creates the SymbolManager and
 * applies layer-filter visibility. Sources go on the map only when both the style and every
 * download are ready, so addSourcesIfAllIsReady is called from both paths. A map click collects
 * rendered features carrying an etguid property, drops one marker and shows them in a child info
 * fragment, and lastInfoLatLng keeps that point across saved state.
 */
package cz.jalmevel.cityguide.fragment

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mapbox.android.core.connectivity.ConnectivityReceiver
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_CENTER
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ROTATION_ALIGNMENT_VIEWPORT
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.preparator.Control
import cz.jalmevel.cityguide.preparator.GeojsonResource
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.viewModel.ignoreHiddenAndPassed
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.visible
import java.util.TreeMap

open class AdvancedMapFragment : MapBoxMapFragment() {
    companion object {
        /**
         * The section is stored under the key that onActivityCreated reads back; without it
         * section stays an empty SectionBrief and no style, sources or controls are set up.
         */
        fun newInstance(section: SectionBrief) = AdvancedMapFragment().apply {
            arguments = Bundle().apply {
                putSerializable("BUNDLE_KEY_SECTION", section)
            }
        }
    }

    //***************************************************************************
    // Members

    val ET_GUID = "etguid"
    /**
     * These keys, like ET_GUID above, name the feature properties that onLatLngClick copies into
     * MapBoxMapItem fields; only features that have ET_GUID become items.
     */
    val ET_TITLE = "ettitle"
    val ET_TEXT = "ettext"
    val ET_WORKING_HOURS = "working_hours"
    val ET_ADDRESS = "address"
    val ET_PHONE = "phone"
    val ET_EMAIL = "email"
    val ET_WEB = "web"
    /**
     * Image name given to the info marker symbol in addInfoMarker.
     */
    val MARKER_ICON = "markerIcon"
    /**
     * Bundle key under which lastInfoLatLng is saved in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    val INFO_MARKER_LAT_LNG = "infoMarkerLatLng"
    /**
     * Query parameter of each source URL; its value is both the geojsonUrlMap key and the ID of
     * the GeoJsonSource added to the style.
     */
    val SOURCE_ID = "source-id"
    /**
     * Query parameter of the section URL that holds the map style URL.
     */
    val STYLE_URL = "styleUrl"

    /**
     * Created only once a style has finished loading, so marker calls made before then do nothing.
     */
    var symbolManager: SymbolManager? = null

    var filterMenuItem: MenuItem? = null
    var dateFilterMenuItem: MenuItem? = null

    var infoMarker: Symbol? = null
    /**
     * Point of the current info marker; initMapbox replays a click here so a restored fragment
     * shows the info window again.
     */
    var lastInfoLatLng: LatLng? = null

    /**
     * Keyed by source ID; an entry whose geojsonData is still null blocks addSourcesIfAllIsReady
     * until its download succeeds.
     */
    val geojsonUrlMap = HashMap<String, GeojsonMapData>()

    /**
     * Filled from the STYLE_URL parameter in onActivityCreated; initMapbox uses it when no style
     * option applies.
     */
    var styleUrl = ""

    var section: SectionBrief = SectionBrief()

    /**
     * Holds the URL and, after a successful download, the GeoJSON text of one source.
     */
    inner class GeojsonMapData {
        var url: String? = null
        var geojsonData: String? = null
    }

    /**
     * Shows the toolbar with the section title and no back arrow, and hides the bottom navigation.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        if (activity is MainActivity) {
            activity.showToolbar(
                title = sectionTitle,
                showBack = false
            )
        }

        (activity as MainActivity).handleBottomNavigation(false)
    }


    //***************************************************************************
    // Functions

    override fun initMapbox(first: Boolean) {
        // Does nothing until the fragment is attached and the map exists.
        if (context == null || mapBoxMap == null) return
        val viewModel = ViewModelProviders.of(this).get(CityguideViewModel::class.java)

        showLoading()


        mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false
        mapBoxMap?.uiSettings?.isTiltGesturesEnabled = false
        mapBoxMap?.uiSettings?.isAttributionEnabled = true

        // With a style-change control the style is chosen by the styleFilterPrefs observer below,
        // so it is not set here.
        val styleFilter = section.controls.any { it.type == ControlType.MAPBOX_STYLE_CHANGE.value }
        if (!styleFilter) {
            mapBoxMap?.setStyle(Style.Builder().fromUri(styleUrl)) {

                hideLoading()
            }
        }
        // Replays a click at the point restored in onActivityCreated, so the saved marker and its
        // info window are shown again.
        lastInfoLatLng?.let { onLatLngClick(it) }

        // Without style options the plain styleUrl is used; in every branch setStyle is skipped
        // when the current style URI already equals the wanted one, and then only the loading
        // indicator is hidden.
        viewModel.styleFilterPrefs.observe(this, Observer { prefs ->
            val options = prefs.getAllFiltersByType(OptionType.MAPBOX_STYLE_URL.value)
            if (options.isEmpty()) {
                val oldUri = mapBoxMap?.style?.uri.toString()
                if (oldUri == styleUrl) {

                    hideLoading()
                } else {
                    mapBoxMap?.setStyle(Style.Builder().fromUrl(styleUrl)) {
                        hideLoading()
                    }
                }
            } else {
                var selectedOptions = prefs.getSelectedByType(OptionType.MAPBOX_STYLE_URL.value)
                if (selectedOptions.isEmpty()) {
                    // When no style option is selected, the last one in sortIndex order is
                    // selected and stored; the local list is replaced so this pass applies it at
                    // once, e.g. options [a, b, c] with nothing selected loads c.
                    prefs.addAndClone(options.last())
                    selectedOptions = listOf(options.last())
                }
                selectedOptions.forEach {
                    // Each option is itself a URI whose styleUrl query parameter names the style;
                    // every selected option leads to its own check and setStyle call, in list
                    // order.
                    val styleUrl = Uri.parse(it).getQueryParameter("styleUrl")
                    val oldUri = mapBoxMap?.style?.uri.toString()
                    if (oldUri == styleUrl) {

                        hideLoading()
                    } else {
                        mapBoxMap?.setStyle(Style.Builder().fromUrl(styleUrl)) {
                            hideLoading()
                        }
                    }
                }

            }
        })

        // Also hides the indicator when the map finishes loading.
        view?.findViewById<MapView>(R.id.mapBoxMapView)?.addOnDidFinishLoadingMapListener {
            hideLoading()
        }
        // Runs after each style load, so every style gets its own SymbolManager bound to it before
        // sources are added.
        view?.findViewById<MapView>(R.id.mapBoxMapView)?.addOnDidFinishLoadingStyleListener {
            symbolManager = SymbolManager(requireView().findViewById(R.id.mapBoxMapView), mapBoxMap!!, mapBoxMap!!.style!!)
            // Icons may overlap other symbols, are shifted by -4 and 5 pixels, and keep their
            // rotation relative to the screen.
            symbolManager?.iconAllowOverlap = true
            symbolManager?.iconTranslate = arrayOf(-4f, 5f)
            symbolManager?.iconRotationAlignment = ICON_ROTATION_ALIGNMENT_VIEWPORT
            addSourcesIfAllIsReady()
            // date filter: "from,to[layer,layer]"
            viewModel.dateFilterPrefs.observe(this, Observer { prefs ->
                val options = prefs.getAllFiltersByType(10)
                if (options.isNotEmpty()) {
                    val selectedOptions = prefs.getSelectedByType(10)

                    selectedOptions.forEach {
                        // An option such as "a,b[l1,l2]" splits into from "a", to "b" and layers
                        // [l1, l2]; an option without "[" or without a comma before it throws an
                        // index error.
                        val splitDateAndLayers = it.split("[")
                        val dateRange = splitDateAndLayers[0].split(",")
                        val fromDate = dateRange[0]
                        val toDate = dateRange[1]
                        val layers = splitDateAndLayers[1].replace("]", "").split(",")
                    }
                }
            })

            // layer filter
            viewModel.filterPrefs.observe(this, Observer { prefs ->
                // options to switch off
                val offOptions = prefs.getAllFiltersByType(OptionType.THIRD_LEVEL_FILTER.value)
                // Every layer named by any third-level option is hidden first, so only the
                // selected ones shown next end visible; e.g. options "a,b" and "c" with "c"
                // selected leave a and b hidden and c visible.
                offOptions.forEach { layer -> showLayers(layer, false) }

                // options to switch on
                if (prefs.getSelectedByType(OptionType.THIRD_LEVEL_FILTER.value).isNotEmpty() ||
                    prefs.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isNotEmpty()
                ) {
                    // This shows every selected option, not only the third-level ones.
                    val selectedOptions = prefs.selected
                    selectedOptions.forEach { layer -> showLayers(layer, true) }
                }

                if (prefs.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isNotEmpty()) {
                    val selectedOptions = prefs.selected
                    selectedOptions.forEach { layer -> showLayers(layer, true) }
                }
            })
        }


        // A camera move not caused by a running animation removes the marker and closes the info
        // window.
        mapBoxMap?.addOnCameraMoveListener {
            if (!animationRunning) removeInfoMarker()
        }
        // Returning true marks the click as handled.
        mapBoxMap?.addOnMapClickListener {
            onLatLngClick(it)
            true
        }
    }

    /** Once the style has loaded and every GeoJSON of the URL has arrived, they are put on the map as sources. */
    open fun addSourcesIfAllIsReady() {
        // Without a loaded style there is nothing to add to yet; the style-load listener calls
        // this again.
        val style = mapBoxMap?.style ?: return
        // Waits for every download; an empty map passes this check and adds nothing.
        if (geojsonUrlMap.values.any { it.geojsonData == null }) return
        // An existing source is updated in place and a missing one is added, so repeated calls
        // after each download and each style load never add a source twice.
        geojsonUrlMap.forEach { (sourceId, data) ->
            val features = FeatureCollection.fromJson(data.geojsonData!!)
            (style.getSource(sourceId) as? GeoJsonSource)?.setGeoJson(features) ?: style.addSource(GeoJsonSource(sourceId, features))
        }
    }

    /**
     * layers is a comma-separated list of layer IDs; IDs the current style lacks are skipped.
     */
    fun showLayers(layers: String, show: Boolean) {
        layers.split(",").forEach { layerId ->
            var layer = mapBoxMap?.style?.getLayer(layerId)
            if (layer != null) {
                if (!show) {
                    layer.setProperties(PropertyFactory.visibility("none"))
                } else {
                    layer.setProperties(PropertyFactory.visibility("visible"))
                }
            }
        }
    }


    open fun onLatLngClick(latlng: LatLng) {
        System.out.println(animationRunning)
        // Clicks are ignored while the camera animates.
        if (animationRunning) return

        val pixel = mapBoxMap?.projection?.toScreenLocation(latlng)
        pixel?.let { pix ->
            val features = mapBoxMap?.queryRenderedFeatures(pix)

            // Keyed by etguid, so features with the same GUID collapse into one item and items are
            // ordered by GUID text; a feature whose GUID is null gets the key "".
            val list = TreeMap<String, MapBoxMapInfoFragment.MapBoxMapItem>()
            features?.forEach {
                if (it.properties()?.asJsonObject?.has(ET_GUID) == true) {
                    val key = it.properties()?.asJsonObject?.get(ET_GUID)?.asString ?: ""
                    list[key] =
                        MapBoxMapInfoFragment.MapBoxMapItem(
                            etguid = it.properties()?.asJsonObject?.get(ET_GUID)?.asString,
                            ettitle = it.properties()?.asJsonObject?.get(ET_TITLE)?.asString,
                            ettext = it.properties()?.asJsonObject?.get(ET_TEXT)?.asString,
                            time = it.properties()?.asJsonObject?.get(ET_WORKING_HOURS)?.asString,
                            address = it.properties()?.asJsonObject?.get(ET_ADDRESS)?.asString,
                            phone = it.properties()?.asJsonObject?.get(ET_PHONE)?.asString,
                            email = it.properties()?.asJsonObject?.get(ET_EMAIL)?.asString,
                            web = it.properties()?.asJsonObject?.get(ET_WEB)?.asString
                        )
                }
            }
            // add new
            if (list.isNotEmpty()) {
                // showBigInfo is true only when more than one distinct GUID was hit; when nothing
                // was hit the current marker and info window stay as they are.
                addInfoMarker(latlng, (list.size > 1))
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.infoWindowFrameLayout,
                        MapBoxMapInfoFragment.newInstance(ArrayList(list.values))
                    ).commit()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a connection the fragment is popped and an OK dialog about the connection is
        // shown, and super.onViewCreated is not called.
        if (!ConnectivityReceiver.isConnected(context)) {
            fragmentManager?.popBackStack()
            context?.let { context ->
                context.showOkDialog(
                    "Chyba internetového připojení",
                    "Prosím zkontrolujte připojeni k internetu a akci opakujte.")
            }
            return
        }
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        if (savedInstanceState?.containsKey(INFO_MARKER_LAT_LNG) == true) {
            // Read before the section is parsed so initMapbox can replay the click later.
            lastInfoLatLng = savedInstanceState.getParcelable<LatLng>(INFO_MARKER_LAT_LNG)
        }

        (arguments?.getSerializable("BUNDLE_KEY_SECTION") as? SectionBrief)?.also {

            section = it
            // A URL such as "?styleUrl=S&array=[u1,u2]" gives style S and two sources u1 and u2,
            // each keyed by its own source-id parameter; a source URL containing a comma would be
            // split in two.
            section.url?.let {

                val styleUri = Uri.parse(it)
                styleUrl = styleUri.getQueryParameter(STYLE_URL)
                styleUri.getQueryParameter("array")?.replace("[", "")?.replace("]", "")?.split(",")?.forEach { sourceUrl ->
                    var sourceUri = Uri.parse(sourceUrl)
                    val sourceId = sourceUri.getQueryParameter(SOURCE_ID)
                    val mapData = GeojsonMapData()
                    mapData.url = sourceUrl
                    geojsonUrlMap[sourceId] = mapData
                    // Each download is observed for the fragment's lifetime; only a SUCCESS result
                    // stores the data and retries adding sources.
                    GeojsonResource(sourceUrl).asLiveData().observe(this, Observer {
                        if (it.status == Status.SUCCESS) {
                            mapData.geojsonData = it.data
                            addSourcesIfAllIsReady()
                        }
                    })
                }
            }
            sectionTitle = section.title ?: ""
        }

        super.onActivityCreated(savedInstanceState)

        val sectionGuid = section.guid
        val viewModel = ViewModelProviders.of(this).get(CityguideViewModel::class.java)
        // postValue hands the GUID to the view model's observers asynchronously.
        viewModel.sectionGuid.postValue(sectionGuid)

        // These three checks decide which observers are set up here and which menu items
        // handleControlsToolbar creates.
        val showFilter = section.controls.any { it.type == ControlType.MAPBOX_LAYER_FILTER.value }
        val showStyleFilter =
            section.controls.any { it.type == ControlType.MAPBOX_STYLE_CHANGE.value }
        val showDateFilter =
            section.controls.any { it.type == ControlType.MAPBOX_FEATURE_FILTER.value }

        val controls = mutableSetOf<ControlType>()
        if (showFilter) {
            // prepare filters observers
            // main filter
            viewModel.filterPrefs.observe(this, Observer { prefs ->
                val badgeCount = prefs.newOptionsPredicates.size
                filterMenuItem?.actionView?.findViewById<TextView>(R.id.badgeTextView)?.let { tv ->
                    tv.text = badgeCount.toString()
                    tv.visible(badgeCount > 0)
                }
            })
            // On each sectionsEager emission the layer-filter options are re-read from the
            // section, sorted by sortIndex, and the saved prefs for this section GUID are loaded
            // against them.
            viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {

                val options =
                    section?.controls?.firstOrNull { it.type == ControlType.MAPBOX_LAYER_FILTER.value }?.options?.sortedBy { it.sortIndex }
                        ?: emptyList()
                viewModel.filterOptions.postValue(options)
                viewModel.filterPrefs.postValue(
                    FilterPrefs.loadFromSharedPrefs(sectionGuid, options, true)
                )
            })
            controls += ControlType.FILTER

        }

        // Style and date filters share the styleFilterPrefs badge observer of the date filter item.
        if (showStyleFilter || showDateFilter) {
            // add filters observers
            viewModel.styleFilterPrefs.observe(this, Observer { prefs ->
                val badgeCount = prefs.newOptionsPredicates.size
                dateFilterMenuItem?.actionView?.findViewById<TextView>(R.id.badgeTextView)?.let { tv ->
                    tv.text = badgeCount.toString()
                    tv.visible(badgeCount > 0)
                }
            })

            // The style options and prefs are reloaded the same way as the layer filter's, from
            // the style-change control.
            if (showStyleFilter) {
                viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {

                    val options =
                        section?.controls?.firstOrNull { it.type == ControlType.MAPBOX_STYLE_CHANGE.value }?.options?.sortedBy { it.sortIndex }
                            ?: emptyList()
                    viewModel.styleFilterOptions.postValue(options)
                    viewModel.styleFilterPrefs.postValue(
                        FilterPrefs.loadFromSharedPrefs(sectionGuid, options))
                })
            }
            // The date options come from the feature-filter control and feed dateFilterPrefs,
            // which initMapbox observes.
            if (showDateFilter) {
                viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {
                    val options =
                        section?.controls?.firstOrNull { it.type == ControlType.MAPBOX_FEATURE_FILTER.value }?.options?.sortedBy { it.sortIndex }
                            ?: emptyList()

                    viewModel.dateFilterOptions.postValue(options)
                    viewModel.dateFilterPrefs.postValue(
                        FilterPrefs.loadFromSharedPrefs(sectionGuid, options))
                })
            }

        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a shown or remembered point is saved; a null lastInfoLatLng leaves the key absent.
        lastInfoLatLng?.let { outState.putParcelable(INFO_MARKER_LAT_LNG, it) }
        super.onSaveInstanceState(outState)
    }

    /**
     * All symbols are deleted first, so at most one marker is ever on the map; the camera then
     * moves to the point at the current zoom.
     */
    fun addInfoMarker(latLng: LatLng, showBigInfo: Boolean = true) {
        // remove all markers
        symbolManager?.deleteAll()

        lastInfoLatLng = null

        showBottomInfoWindow(true, showBigInfo)

        // add new
        lastInfoLatLng = latLng

        infoMarker = symbolManager?.create(
            SymbolOptions()
                .withIconAnchor(ICON_ANCHOR_CENTER)
                .withIconImage(MARKER_ICON)
                .withLatLng(lastInfoLatLng)
        )

        animateCameraToPosition(latLng, this.mapBoxMap?.cameraPosition?.zoom)
    }

    override fun onPause() {
        super.onPause()
        // The zoom is kept in the base class's lastZoom when the fragment pauses.
        lastZoom = mapBoxMap?.cameraPosition?.zoom
    }

    /**
     * lastInfoLatLng is not cleared here, so a later state save still keeps the last clicked
     * point.
     */
    open fun removeInfoMarker() {
        symbolManager?.deleteAll()
        showBottomInfoWindow(false)
    }

    /**
     * If a dialog with this tag already exists the method returns without committing the
     * transaction; the width is 60 percent of the screen, e.g. 648 px on a 1080 px display.
     */
    private fun showFilterDialog() {
        removeInfoMarker()
        childFragmentManager.beginTransaction().let { ft ->
            val tag = "dialog_filter_mapboxmap"
            val prev = childFragmentManager.findFragmentByTag(tag)
            if (prev != null) {
                // dialog is already shown
                return
            }

            val newFragment =
                MapboxMapFilterDialogFragment.newInstance(sectionColor, section.guid)

            val params = WindowManager.LayoutParams()

            newFragment.dialog?.window?.apply {
                params.copyFrom(attributes)
                params.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            }

            newFragment.dialog?.window?.attributes = params
            newFragment.show(ft, tag)
        }
    }

    /**
     * Works like showFilterDialog, with its own tag and the date filter dialog.
     */
    private fun showDateFilterDialog() {
        removeInfoMarker()
        childFragmentManager.beginTransaction().let { ft ->
            val tag = "dialog_date_filter_mapboxmap"
            val prev = childFragmentManager.findFragmentByTag(tag)
            if (prev != null) {
                // dialog is already shown
                return
            }

            val newFragment =
                MapboxMapDateFilterDialog.newInstance(sectionColor, section.guid)

            val params = WindowManager.LayoutParams()

            newFragment.dialog?.window?.apply {
                params.copyFrom(attributes)
                params.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            }

            newFragment.dialog?.window?.attributes = params
            newFragment.show(ft, tag)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        handleControlsToolbar(section.controls)
    }

    /**
     * At most one date-filter item is made for either a style-change or a feature-filter control,
     * and at most one filter item for a layer-filter control; each item opens its dialog when
     * pressed.
     */
    fun handleControlsToolbar(controls: List<Control>) {
        controls.firstOrNull {
            it.type == ControlType.MAPBOX_STYLE_CHANGE.value
            ||
           it.type == ControlType.MAPBOX_FEATURE_FILTER.value
        }?.also {
            val title = "Date Filter"
            dateFilterMenuItem = createBadgedMenuItem(title,
                Icon("assets://calendar_filter",
                    appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                showDateFilterDialog()
            }
        }

        controls.firstOrNull { it.type == ControlType.MAPBOX_LAYER_FILTER.value }?.also {
            val title = "Filter"
            filterMenuItem = createBadgedMenuItem(title,
                Icon("assets://filter",
                    appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                showFilterDialog()
            }
        }
    }

    override fun onDestroyView() {
        // The info window's views are removed before the base class tears the view down.
        view?.findViewById<FrameLayout>(R.id.infoWindowFrameLayout)?.removeAllViews()
        super.onDestroyView()
    }
}
