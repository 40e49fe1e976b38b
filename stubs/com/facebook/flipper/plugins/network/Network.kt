// Stand-in for Flipper's network plugin (com.facebook.flipper.plugins.network): the interceptor passes
// every call through unreported.
package com.facebook.flipper.plugins.network

import com.facebook.flipper.core.FlipperPlugin
import okhttp3.Interceptor
import okhttp3.Response

class NetworkFlipperPlugin : FlipperPlugin

/**
 * Ignores the plugin, whereas Flipper's interceptor reports every request and response to it.
 */
class FlipperOkhttpInterceptor(plugin: NetworkFlipperPlugin?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
