/*
 * Maps a detected beacon to a stored item and raises that item's notification at most once.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.App
import cz.jalmevel.et_kutils.appContext

object BeaconUtils {
    /**
     * Notifies, once, the item placed at the beacon: the item whose url is
     * "beacon://<uuid>/<major>/<minor>" (the uuid in lower case, as AltBeacon gives it). Runs off
     * the main thread.
     */
    fun onBeaconFound(uuid: String, major: String, minor: String) {
        // Passing guid -1 leaves the url to decide the match.
        val item = App.database.itemDao().loadByGuidOrUrl(-1L, "beacon://$uuid/$major/$minor") ?: return
        if (CityguidePrefs.getItemNotificationShowed(item) == null) {
            notifyItem(appContext, item)
            // The item is marked only after notifying, so if notifyItem throws, the item is not
            // recorded as shown.
            CityguidePrefs.setItemNotificationShowed(item)
        }
    }
}
