/*
 * Handles each full detail item as it arrives. A null item shows a toast and leaves the screen
 * through the activity's back press. An item whose guid differs from the fragment's ITEM_GUID
 * argument is ignored. A matching item either hands its POIS URLs to the view model and waits on
 * ItemPoisObserver, or goes straight to the fragment's logic.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.Toast
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.getAppContext

internal class DetailDataObserver(val fragment: DetailFragment) : Observer<ItemFull> {
    override fun onChanged(item: ItemFull?) {
        if (item == null) {
            Toast.makeText(getAppContext(), "Požadovaný obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).show()
            fragment.activity?.onBackPressed()
            return
        }
        // The activity's view model still holds the detail opened before until this one's item loads.
        if (item.guid != fragment.arguments?.getLong(DetailFragment.ITEM_GUID)) return

        // Only the first POIS attribute is used, split on commas and trimmed, so "a, b" becomes
        // ["a", "b"].
        val poisUrls = fragment.extractAttrs(item, AttributeType.POIS).firstOrNull()?.value?.split(',')?.map { it.trim() }
        if (!poisUrls.isNullOrEmpty()) {
            fragment.viewModel.getItemPoisUrls().postValue(poisUrls)
            fragment.viewModel.getItemPois().observe(fragment, ItemPoisObserver(this, item))
        } else {
            fragment.logic(item)
        }
    }
}
