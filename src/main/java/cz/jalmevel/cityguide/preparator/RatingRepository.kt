/*
 * Exposes three rating calls on CityguideClient.ratingInstance as LiveData of Resource. Each
 * method builds a new NetworkOnlyResource whose createCall issues the request, so separate calls
 * never share a result.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.ResponseBody

/** Ratings of a place (by its ET_GUID_STRING attribute value). */
class RatingRepository {
    fun rating(guid: String): LiveData<Resource<Rating>> = object : NetworkOnlyResource<Rating>() {
        override fun createCall() = CityguideClient.ratingInstance.getRating(guid)
    }.asLiveData()

    fun ratingComments(guid: String): LiveData<Resource<List<RatingComment>>> =
        object : NetworkOnlyResource<List<RatingComment>>() {
            override fun createCall() = CityguideClient.ratingInstance.getRatingComments(guid)
        }.asLiveData()

    /**
     * Sends a new rating; the reply body is passed on unparsed.
     */
    fun addRating(etGuid: String, rating: Int, description: String): LiveData<Resource<ResponseBody>> =
        object : NetworkOnlyResource<ResponseBody>() {
            override fun createCall() = CityguideClient.ratingInstance.addRating(etGuid, rating, description)
        }.asLiveData()
}
