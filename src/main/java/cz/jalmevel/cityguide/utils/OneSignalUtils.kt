/*
 * Reads this device's push subscription user id from the OneSignal SDK, stepping through each
 * nullable state in turn.
 */
package cz.jalmevel.cityguide.utils

import com.onesignal.OneSignal

object OneSignalUtils {
    /**
     * The OneSignal user id of this device; null until it is registered.
     */
    fun getId(): String? = OneSignal.getPermissionSubscriptionState()?.subscriptionStatus?.userId
}
