/*
 * Maps a list of item guids to a LiveData of the matching full items from the app database, for
 * use as a switchMap function.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

object MapViewModelItemsEagerFunction: Function<List<Long>, LiveData<List<ItemFull>>> {
    override fun apply(guids: List<Long>?): LiveData<List<ItemFull>> {
        // A null guid list runs no query.
        return if (guids == null) {
            AbsentLiveData.create();
        } else {
            App.database.itemDao().loadByGuids(guids)
        }
    }
}
