// Stand-in for OneSignal 3.x's OSNotificationReceivedResult (com.onesignal): a received push.
package com.onesignal;

/**
 * Lacks the isAppInFocus and restoring fields of OneSignal's class.
 */
public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
}
