package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import cz.jalmevel.cityguide.fragment.refresIconDelegate
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.et_kutils.network.vo.Resource

/**
 * Map of a section, of given items or of a GPX track, with live MHD positions and parking
 * occupancy fetched from their URLs.
 */
class MapViewModelNew : ViewModel() {
    val sectionGuid = MutableLiveData<Long>()
    val itemGuids = MutableLiveData<List<Long>>()
    val gpxPath = MutableLiveData<String>()
    val mhdUrl = MutableLiveData<String>()
    val parkingUrl = MutableLiveData<String>()
    var refreshIconDelegate: refresIconDelegate? = null

    val section: LiveData<SectionFull> = Transformations.switchMap(sectionGuid, MapViewModelNewSectionFunction)
    val itemsEager: LiveData<List<ItemFull>> = Transformations.switchMap(itemGuids, MapViewModelNewItemsEagerFunction)
    val mhd: LiveData<Resource<CityguidePreparatorResponse>> = Transformations.switchMap(mhdUrl, MapViewModelNewMhdFunction)
    val parking: LiveData<Resource<CityguidePreparatorResponse>> = Transformations.switchMap(parkingUrl, MapViewModelNewParkingFunction)
    val parkingItems = MutableLiveData<List<Item>>()
    val shouldZoomeMap = HashMap<String, Boolean>()

    /**
     * Declared last: it subscribes to the sources above when built.
     */
    val allItems: LiveData<HashMap<String, List<Item>>> = MapViewModelNewAllItems(this).invoke()
}
