/*
 * Backs MapViewModelNew.parking: each new parkingUrl is fetched with the same MhdRepository call
 * as MHD positions, and the returned attributes are merged into the known parking items.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.repository.MhdRepository
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

object MapViewModelNewParkingFunction: Function<String, LiveData<Resource<CityguidePreparatorResponse>>> {
    override fun apply(url: String?): LiveData<Resource<CityguidePreparatorResponse>> {
        return if (url == null) {
            AbsentLiveData.create();
        } else {
            MhdRepository.fetchMhd(url)
        }
    }
}
