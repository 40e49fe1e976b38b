/*
 * Builds one location row in the detail's widget list each time it is called with a longitude and
 * a latitude, in that order. The row uses the POI asset icon tinted with the fragment's section
 * colour and has dark grey text. Its click listener captures the coordinates and the hasGpx flag
 * that was fixed at construction.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Adds the location row of an item with coordinates, titled with the place name when there is
 * one. A tap shows the item on the map; when the item has a GPX track, which has its own map
 * button, the tap starts navigation to the point instead.
 */
class LocationLambda(
    private val model: MyDynamicWidgetListModel,
    private val hasGpx: Boolean,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : (Float, Float) -> Unit {
    override fun invoke(longitude: Float, latitude: Float) {
        // A null place, or one that is blank after trimming, falls back to "Zobrazit na mapě". For
        // example, place "  " gives that default, and place " Náměstí " gives "Náměstí".
        val title = item.place?.trim()?.takeIf { it.isNotEmpty() } ?: "Zobrazit na mapě"
        W.basicButtonWidget().apply {
            iconUrl = "assets://poi"
            tintColor = fragment.sectionColor
            textColor = EtColorRes(R.color.gray_darker)
            this.title = title
            setOnClickListener(View.OnClickListener { v ->
                if (hasGpx) {
                    // Latitude is passed first and both values are widened to Double. The
                    // destination label uses the item title before the row title.
                    IntentUtils.navigateFromHeretoB(v.context, latitude.toDouble(), longitude.toDouble(), item.title ?: title)
                } else {
                    fragment.showMap(item.title ?: title, item)
                }
            })
            model.add(this)
        }
    }
}
