/*
 * A Timber tree that filters by priority and then writes to Logcat under a fallback tag.
 */
package cz.jalmevel.cityguide.utils

import android.util.Log
import timber.log.Timber

/**
 * Release logging: warnings and errors only, to the system log.
 */
class ReleaseTree : Timber.Tree() {
    /**
     * Timber asks this before formatting, so messages below WARN are dropped without being built.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Timber has already appended the stack trace of t to message.
        Log.println(priority, tag ?: "App", message)
    }
}
