// Stand-in for OneSignal 3.x's OSNotificationOpenResult (com.onesignal).
package com.onesignal;

/**
 * Has no action field, which OneSignal's class uses to tell the tapped button.
 */
public class OSNotificationOpenResult {

    public OSNotification notification;

    OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
