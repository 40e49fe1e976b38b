package cz.jalmevel.cityguide

import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * The app as Robolectric runs it: Robolectric does not start the manifest's content providers, so
 * the host initialises WorkManager as its initializer provider does on a device, before App starts
 * (once: WorkManager's instance outlives one test's application).
 */
class TestApp : App() {
    override fun onCreate() {
        try {
            WorkManager.getInstance()
        } catch (e: IllegalStateException) {
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        super.onCreate()
    }
}
