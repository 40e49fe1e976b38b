/*
 * Starts the Flipper debugging client with network, layout inspector, database and
 * shared-preferences plugins, and hands the network plugin to OkHttp clients through an
 * interceptor. init must run before addFlipperInterceptor, because the interceptor is built with
 * whatever plugin init has stored at that moment.
 */
package cz.jalmevel.et_kutils

import android.app.Application

import com.facebook.flipper.android.AndroidFlipperClient
import com.facebook.flipper.plugins.databases.DatabasesFlipperPlugin
import com.facebook.flipper.plugins.inspector.DescriptorMapping
import com.facebook.flipper.plugins.inspector.InspectorFlipperPlugin
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.facebook.flipper.plugins.sharedpreferences.SharedPreferencesFlipperPlugin
import com.facebook.soloader.SoLoader

import okhttp3.OkHttpClient

object FlipperManager {

    fun init(app: Application) {
        // Flipper relies on native libraries loaded through SoLoader, so this comes before the
        // client is obtained.
        SoLoader.init(app, false)

        val client = AndroidFlipperClient.getInstance(app)
        networkFlipperPlugin = NetworkFlipperPlugin()
        client.addPlugin(networkFlipperPlugin)
        client.addPlugin(InspectorFlipperPlugin(app, DescriptorMapping.withDefaults()))
        client.addPlugin(DatabasesFlipperPlugin(app));
        client.addPlugin(SharedPreferencesFlipperPlugin(app));
        client.start()
    }

    /**
     * Set by init and read by addFlipperInterceptor; it is the only state the two share.
     */
    private var networkFlipperPlugin: NetworkFlipperPlugin? = null

    fun addFlipperInterceptor(httpClientBuilder: OkHttpClient.Builder): OkHttpClient.Builder {

        // As a network interceptor it sees requests as sent over the wire, after application
        // interceptors; the same builder is returned so calls can be chained.
        httpClientBuilder.addNetworkInterceptor(FlipperOkhttpInterceptor(networkFlipperPlugin))

        return httpClientBuilder
    }
}
