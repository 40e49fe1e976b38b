package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.utils.DeepLinkHandler

internal class DetailShareObserver(private val fragment: DetailFragment) : Observer<ItemFull> {
    override fun onChanged(item: ItemFull?) {
        fragment.w.showLoading()
        // Shares the current itemEager value, not the observed item; hideLoading runs from the
        // share callback, or at once when there is nothing to share.
        fragment.viewModel.getItemEager().value?.let { sharedItem ->
            fragment.activity?.let { DeepLinkHandler.shareItem(it, sharedItem) { fragment.w.hideLoading() } }
        } ?: fragment.w.hideLoading()
    }
}
