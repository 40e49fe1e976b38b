// Stand-in for Flipper's client and plugin types (com.facebook.flipper.core), a desktop debugging tool
// with native code: nothing connects, so the client ignores its plugins.
package com.facebook.flipper.core

/**
 * Declares no members, unlike Flipper's FlipperPlugin, which requires getId, onConnect,
 * onDisconnect and runInBackground.
 */
interface FlipperPlugin

interface FlipperClient {
    fun addPlugin(plugin: FlipperPlugin?)
    fun start()
}
