/*
 * Click handler that opens the detail fragment's map with the item's GPX track path and its points
 * of interest.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** "Zobrazit na mapě": the map with the GPX track and the item's points of interest. */
class GpxClickListener(
    private val path: StringPath,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An untitled item gets the map title "Mapa". A null POI list stays null; any other list
        // is copied into a new ArrayList for showMap.
        fragment.showMap(item.title ?: "Mapa", path.value, poiItems?.let { ArrayList(it) })
    }
}
