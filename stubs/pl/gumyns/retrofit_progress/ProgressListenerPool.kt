// Stand-in for pl.gumyns.retrofit_progress (not served by any Maven repository): the listeners of
// the responses being downloaded, keyed by request URL.
package pl.gumyns.retrofit_progress

import java.util.concurrent.ConcurrentHashMap

class ProgressListenerPool {
    private val listeners = ConcurrentHashMap<String, ProgressListener>()

    fun register(url: String, listener: ProgressListener) {
        listeners[url] = listener
    }

    fun unregister(url: String) {
        listeners.remove(url)
    }

    operator fun get(url: String): ProgressListener? = listeners[url]

    fun isEmpty(): Boolean = listeners.isEmpty()
}
