/*
 * Fetches GeoJSON text from the given URL through the map client, as a network-only resource that
 * returns the body as a string.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource

class GeojsonResource(
    private val url: String
) : NetworkOnlyResource<String>() {
    override fun createCall(): LiveData<ApiResponse<String>> =
        CityguideClient.mapInstance.getGeojson(url)
}
