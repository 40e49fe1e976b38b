/*
 * Builds a calendar intent from the item and the date through CityguideDateUtils, then starts it.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** Offers the event date to the calendar; a date without a start does nothing. */
class DateClickListener(
    private val date: Date,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view's context starts the intent, so no fragment or activity reference is
        // needed at click time.
        IntentUtils.startSafe(v.context, CityguideDateUtils.addToCalIntent(item, date))
    }
}
