/*
 * Opens two separate preferences files from the application context on each call. The
 * function-object form lets the second one be passed wherever a () -> SharedPreferences supplier
 * is expected.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.content.SharedPreferences
import cz.jalmevel.et_kutils.appContext

/**
 * Storage of the per-section filter selections.
 */
object Cache {
    fun sharedPrefInitializer(): SharedPreferences =
        appContext.getSharedPreferences("filter_prefs", Context.MODE_PRIVATE)
}

/**
 * Storage of EtFilterPrefs.
 */
object EtFilterPrefsSharedPrefInitializer : () -> SharedPreferences {
    override fun invoke(): SharedPreferences =
        appContext.getSharedPreferences("et_filter_prefs", Context.MODE_PRIVATE)
}
