/*
 * Wraps the single call from createCall into a LiveData of Resource. The mediator starts at
 * LOADING, takes the first ApiResponse and maps it to a final state.
 */
package cz.jalmevel.et_kutils.network.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource

/**
 * A resource loaded from the network only: LOADING, then SUCCESS with the body, ERROR with the
 * error body as message, or ERROR_CONNECTION when the server could not be reached.
 */
abstract class NetworkOnlyResource<T> {
    /**
     * Because it is lazy, createCall runs at the first asLiveData, after the subclass is fully
     * constructed, and only once per instance.
     */
    private val result: LiveData<Resource<T>> by lazy {
        MediatorLiveData<Resource<T>>().apply {
            value = Resource.loading()
            val response = createCall()
            addSource(response) {
                // Only the first response counts; later emissions of the call are ignored.
                removeSource(response)
                value = when (it) {
                    is ApiSuccessResponse -> Resource.success(it.body)
                    is ApiEmptyResponse -> Resource.success(null)
                    is ApiErrorResponse ->
                        if (it.isNetworkUnavailable) Resource.errorConnection(it.errorMessage)
                        else Resource.error(it.errorMessage)
                }
            }
        }
    }

    abstract fun createCall(): LiveData<ApiResponse<T>>

    fun asLiveData(): LiveData<Resource<T>> = result
}
