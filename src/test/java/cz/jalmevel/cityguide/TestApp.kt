/*
 * Resets state kept from the previous test before handing over to App.onCreate: it empties cached
 * preference files, drops the database singleton and makes sure WorkManager exists.
 */
package cz.jalmevel.cityguide

import android.content.SharedPreferences
import androidx.work.Configuration
import androidx.work.WorkManager
import cz.jalmevel.cityguide.preparator.CityguideDatabase
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.RatingUtils
import cz.jalmevel.et_kutils.defects.DefectsPrefs

/**
 * The app as Robolectric runs it: Robolectric does not start the manifest's content providers, so
 * the host initialises WorkManager as its initializer provider does on a device, before App starts
 * (once: WorkManager's instance outlives one test's application). Each test is a new process to the
 * app, so the database singleton of the previous test's application is dropped and the preferences
 * that static lazy properties still hold from it are emptied.
 */
class TestApp : App() {
    override fun onCreate() {
        // Properties delegated by lazy are compiled to fields whose names end in "$delegate". On
        // these holders the fields are static, so get(null) reads them.
        listOf(CityguidePrefs::class.java, FilterPrefs::class.java, EtFilterPrefs::class.java, DevPrefs::class.java, DefectsPrefs::class.java,
            RatingUtils::class.java).flatMap { it.declaredFields.filter { f -> f.name.endsWith("\$delegate") } }.forEach {
            val lazy = it.apply { isAccessible = true }.get(null) as? Lazy<*>
            // Only lazies already initialised are touched, so no preference file is created just
            // to be cleared; commit clears it synchronously.
            if (lazy?.isInitialized() == true) (lazy.value as? SharedPreferences)?.edit()?.clear()?.commit()
        }
        // With the singleton set to null, the next database access builds a new instance for this
        // test's application.
        CityguideDatabase::class.java.getDeclaredField("dbInstance").apply { isAccessible = true }.set(null, null)
        try {
            // getInstance throws IllegalStateException while WorkManager is not initialised, and
            // the catch is what triggers the single initialisation.
            WorkManager.getInstance()
        } catch (e: IllegalStateException) {
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        // App starts only after the reset, so it sees empty preferences and a fresh database.
        super.onCreate()
    }
}
