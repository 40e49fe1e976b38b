/*
 * Click handler for the settings version row: it opens the developer dialog with a
 * VersionDevModeDelegate, the database version name taken from the URL, and the URL itself.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.utils.Platform

/** A tap on the version row opens the developer info dialog for the content from [url]. */
class VersionClickListener(val fragment: SettingsFragment, private val url: String) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.navigator?.navigateToDevDialogFragment(VersionDevModeDelegate(this), Platform.getDatabaseVersionName(url), url)
    }
}
