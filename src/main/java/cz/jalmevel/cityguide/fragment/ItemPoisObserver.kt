/*
 * Observer tied to one item: each emitted list of points of interest, which may be null, goes with
 * that item to the owner fragment's logic.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.model.ItemFull

/** Every emission of the item's points of interest rebuilds the detail with them. */
internal class ItemPoisObserver(private val owner: DetailDataObserver, private val item: ItemFull) : Observer<List<ItemFull>> {
    override fun onChanged(pois: List<ItemFull>?) {
        owner.fragment.logic(item, pois)
    }
}
