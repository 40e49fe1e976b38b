// Stand-in for Flipper's AndroidFlipperClient (com.facebook.flipper.android), native in the tool: a client
// that connects to nothing.
package com.facebook.flipper.android

import android.content.Context
import com.facebook.flipper.core.FlipperClient
import com.facebook.flipper.core.FlipperPlugin

object AndroidFlipperClient {
    private val client = object : FlipperClient {
        override fun addPlugin(plugin: FlipperPlugin?) {}
        override fun start() {}
    }

    /**
     * Ignores the context, whereas Flipper's getInstance uses it to create its native client.
     */
    @JvmStatic
    fun getInstance(context: Context): FlipperClient = client
}
