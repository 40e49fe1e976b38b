/*
 * Click handler for a point-of-interest row: it asks the detail fragment's navigator for that
 * point's detail and passes the current section colour.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** A point of interest opens its own detail in the same colour. */
class PoiClickListener(
    private val poi: ItemFull,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Without a navigator, the tap does nothing.
        fragment.navigator?.navigateToDetail(item = poi, sectionColor = fragment.sectionColor)
    }
}
