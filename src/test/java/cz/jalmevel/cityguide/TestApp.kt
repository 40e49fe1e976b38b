package cz.jalmevel.cityguide

import androidx.work.Configuration
import androidx.work.WorkManager
import cz.jalmevel.cityguide.preparator.CityguideDatabase

/**
 * The app as Robolectric runs it: Robolectric does not start the manifest's content providers, so
 * the host initialises WorkManager as its initializer provider does on a device, before App starts
 * (once: WorkManager's instance outlives one test's application). Each test is a new process to the
 * app, so the database singleton of the previous test's application is dropped.
 */
class TestApp : App() {
    override fun onCreate() {
        CityguideDatabase::class.java.getDeclaredField("dbInstance").apply { isAccessible = true }.set(null, null)
        try {
            WorkManager.getInstance()
        } catch (e: IllegalStateException) {
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        super.onCreate()
    }
}
