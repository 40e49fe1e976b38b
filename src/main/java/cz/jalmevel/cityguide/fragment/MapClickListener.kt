/*
 * Converts a map tap into a screen point for the fragment's icon-click handling and always returns
 * true, so the click counts as consumed.
 */
package cz.jalmevel.cityguide.fragment

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class MapClickListener(private val mapBoxMap : MapboxMap, val fragment: SectionMapFragment)
        : MapboxMap.OnMapClickListener {

    override fun onMapClick(point: LatLng): Boolean {
        fragment.handleClickIcon(mapBoxMap.projection.toScreenLocation(point))
        return true
    }
}
