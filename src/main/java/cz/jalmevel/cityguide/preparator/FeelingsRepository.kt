/*
 * Each method builds a fresh resource object and returns its asLiveData(), so every call is a
 * request of its own: adding a feeling goes through AddFeelingResource, and the type list through
 * CityguideClient.feelingsInstance.getFeelingTypes().
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.ResponseBody

class FeelingsRepository {
    /** A missing comment is sent empty. */
    fun addfeeling(id: Int, lat: Double, lng: Double, comment: String?): LiveData<Resource<ResponseBody>> =
        AddFeelingResource(id, lat, lng, comment ?: "").asLiveData()

    fun feelingTypes(): LiveData<Resource<List<FeelingType>>> = object : NetworkOnlyResource<List<FeelingType>>() {
        override fun createCall() = CityguideClient.feelingsInstance.getFeelingTypes()
    }.asLiveData()
}
