// Stand-in for Chucker's ChuckerInterceptor (com.chuckerteam.chucker.api; not served), a debugging tool
// that records HTTP traffic: passes every call through unrecorded.
package com.chuckerteam.chucker.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The context goes unused here, whereas Chucker's interceptor uses it to store and show the calls
 * it records.
 */
class ChuckerInterceptor(context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
