/*
 * Handles dev-mode events from the version entry. Saving restarts the app process through
 * ProcessPhoenix. A change casts the fragment's activity to MainActivity, which throws for any
 * other activity or a detached fragment, and refreshes its debug view.
 */
package cz.jalmevel.cityguide.fragment

import com.jakewharton.processphoenix.ProcessPhoenix

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.fragments.IDevModeDelegate

class VersionDevModeDelegate(private val clickListener: VersionClickListener) : IDevModeDelegate {

    override fun devModeSaved() {
        ProcessPhoenix.triggerRebirth(appContext)
    }

    override fun devModeChanged(devMode: Boolean) {
        // Změnil se dev mode
        (clickListener.fragment.activity as MainActivity).handleDebugView()
    }
}
