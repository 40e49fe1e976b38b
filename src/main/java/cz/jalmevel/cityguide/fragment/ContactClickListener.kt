/*
 * Passes each tap unchanged, with the same view, to the listener stored as the second half of
 * iconAndListener.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** A contact row passes the tap to the listener paired with its icon (dial, mail or web). */
class ContactClickListener(
    private val contact: Contact,
    private val iconAndListener: Pair<String, View.OnClickListener>,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The paired listener alone decides whether to dial, write or browse.
        iconAndListener.second.onClick(v)
    }
}
