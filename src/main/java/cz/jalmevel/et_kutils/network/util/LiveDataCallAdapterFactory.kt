/*
 * Adapts Retrofit calls to LiveData. The factory accepts only return types of the form
 * LiveData<ApiResponse<X>> and hands X to LiveDataCallAdapter. Its LiveData enqueues the call when
 * it first becomes active and posts the response or failure wrapped by ApiResponse.create.
 */
package cz.jalmevel.et_kutils.network.util

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/** Lets Retrofit services return LiveData<ApiResponse<T>>; the call starts when first observed. */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories.
        if (getRawType(returnType) != LiveData::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(responseType) == ApiResponse::class.java && responseType is ParameterizedType) {
            "LiveData must hold ApiResponse<T>"
        }
        // For LiveData<ApiResponse<User>>, the body type given to Retrofit is User. A raw
        // ApiResponse fails the require above.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, responseType))
    }
}

class LiveDataCallAdapter<T>(private val responseType: Type) : CallAdapter<T, LiveData<ApiResponse<T>>> {
    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): LiveData<ApiResponse<T>> = object : LiveData<ApiResponse<T>>() {
        private val started = AtomicBoolean(false)

        override fun onActive() {
            // onActive runs again each time observers come back after going inactive. The flag
            // keeps the call enqueued once per LiveData, since a Retrofit Call cannot be enqueued
            // twice.
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        // postValue works from whatever thread the callback runs on.
                        postValue(ApiResponse.create(response))
                    }

                    override fun onFailure(call: Call<T>, t: Throwable) {
                        postValue(ApiResponse.create(t))
                    }
                })
            }
        }
    }
}
