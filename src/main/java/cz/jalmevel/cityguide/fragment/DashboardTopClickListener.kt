/*
 * Any click on the listener's view opens the settings through the fragment's navigator; if there
 * is no navigator, the click does nothing.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief

/** The settings icon in the dashboard header opens the settings. */
class DashboardTopClickListener(
    private val fragment: DashboardFragmentPisek,
    private val sections: List<SectionBrief>,
    private val events: List<ItemFull>,
    private val newMsgCount: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.navigator?.navigateToSettings()
    }
}
