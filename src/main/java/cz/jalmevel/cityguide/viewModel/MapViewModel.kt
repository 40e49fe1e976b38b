/*
 * Holds map inputs as LiveData. Setting itemGuids switch-maps to a fresh items query through
 * MapViewModelItemsEagerFunction, gpxPath carries a path string to observers, and filteredStaff is
 * an optional list assigned from outside.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull

/**
 * State of the old section map: items by guid, a GPX path and the sections shown.
 */
class MapViewModel : ViewModel() {
    val itemGuids = MutableLiveData<List<Long>>()
    val itemsEager: LiveData<List<ItemFull>> = Transformations.switchMap(itemGuids, MapViewModelItemsEagerFunction)
    val gpxPath = MutableLiveData<String>()
    var filteredStaff: LiveData<List<SectionFull>>? = null
}
