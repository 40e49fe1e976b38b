/*
 * Style callback for the old section map: once the Mapbox style is loaded, it combines the
 * filtered items with the GPX path and observes the pair for the fragment's lifecycle.
 */
package cz.jalmevel.cityguide.fragment

import com.mapbox.mapboxsdk.maps.Style

import de.komoot.rother_touren.utils.zip

/** With the style loaded, the map content is built from the sections and GPX path as they come. */
open class MapStyleLoadedCallback(private val fragment: SectionMapFragmentOld) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        // When there are no filtered items, nothing is observed.
        fragment.mapViewModel.filteredStaff?.let {
            zip(it, fragment.mapViewModel.gpxPath).observe(fragment, StyleLoadedPairObserver(fragment, style))
        }
    }
}
