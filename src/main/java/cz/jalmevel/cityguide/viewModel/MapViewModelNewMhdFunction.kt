/*
 * Backs MapViewModelNew.mhd: each new mhdUrl starts a fetch through MhdRepository, whose Resource
 * status drives the refresh icon and whose items fill the MHD category.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.repository.MhdRepository
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

object MapViewModelNewMhdFunction: Function<String, LiveData<Resource<CityguidePreparatorResponse>>> {
    override fun apply(url: String?): LiveData<Resource<CityguidePreparatorResponse>> {
        return if (url == null) {
            AbsentLiveData.create();
        } else {
            MhdRepository.fetchMhd(url)
        }
    }
}
