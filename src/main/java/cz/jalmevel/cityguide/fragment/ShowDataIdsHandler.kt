/*
 * OneSignal ids callback for the defects list: it requests the defects for the given user id and
 * observes the response with DefectsResponseObserver for the fragment's lifecycle.
 */
package cz.jalmevel.cityguide.fragment

import com.onesignal.OneSignal

import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguideClient

/** Once OneSignal knows the user id, loads that user's defect reports from c.ticketListUrl. */
class ShowDataIdsHandler(val fragment: DefectsListFragment) : OneSignal.IdsAvailableHandler {
    override fun idsAvailable(userId: String?, registrationId: String?) {
        // A null user id is passed to getDefects unchanged.
        CityguideClient.instance.getDefects(c.ticketListUrl, userId)
            .observe(fragment, DefectsResponseObserver(this))
    }
}
