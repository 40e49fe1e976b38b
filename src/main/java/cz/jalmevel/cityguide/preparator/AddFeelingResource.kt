/*
 * Wraps one add-feeling request so the network-only resource base can run it and hand back the raw
 * response body.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import okhttp3.ResponseBody

class AddFeelingResource(
    private val feelingTypeId: Int,
    private val latitude: Double,
    private val longitude: Double,
    private val description: String
) : NetworkOnlyResource<ResponseBody>() {

    /**
     * The call is built from the four constructor values, passed through unchanged.
     */
    override fun createCall(): LiveData<ApiResponse<ResponseBody>> {
        return CityguideClient.feelingsInstance.addFeeling(feelingTypeId, latitude, longitude, description)
    }

}
