/*
 * Fetches map data from a url the caller supplies, through CityguideClient.instance.getMhd.
 */
package cz.jalmevel.cityguide.repository

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

/** Live map data (public transport positions, parking spaces), never cached. */
object MhdRepository {
    /**
     * Every call makes a new request; the url is passed on unchanged and the result arrives as a
     * Resource.
     */
    fun fetchMhd(url: String): LiveData<Resource<CityguidePreparatorResponse>> =
        object : NetworkOnlyResource<CityguidePreparatorResponse>() {
            override fun createCall() = CityguideClient.instance.getMhd(url)
        }.asLiveData()
}
