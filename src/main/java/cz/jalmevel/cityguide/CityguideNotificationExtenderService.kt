/*
 * Decides, for each incoming OneSignal notification, whether OneSignal should display it. It finds
 * the item's guid in the payload, or else looks it up from the payload url in App.database. It
 * returns true, which suppresses OneSignal's own display, when CityguidePrefs reports that item as
 * already opened.
 */
package cz.jalmevel.cityguide

import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

import cz.jalmevel.cityguide.utils.CityguidePrefs

class CityguideNotificationExtenderService : NotificationExtenderService() {
    override fun onNotificationProcessing(notification: OSNotificationReceivedResult?): Boolean {
        val data = notification?.payload?.additionalData
        if(data == null){
            return false
        } else {
            var guid: Long? = null

            try {
                // A missing key gives null; a value that is not a number throws, the exception is
                // caught, and guid stays null.
                guid = data.optString("guid", null)?.toLong()
            } catch (e: Exception) {
            }
            if(guid == null){
                val url = data.optString("url", null)
                if(url != null){
                    try {
                        // Any failure of the lookup, including an uninitialized App.database,
                        // leaves guid null.
                        guid = App.database.itemDao().loadItemGuid(url)
                    }catch (e: Exception){}
                }
            }
            return CityguidePrefs.isItemOpened(guid)
        }
    }
}
