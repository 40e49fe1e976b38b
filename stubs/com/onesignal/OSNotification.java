// Stand-in for OneSignal 3.x's OSNotification (com.onesignal).
package com.onesignal;

/**
 * Carries only the payload; OneSignal's OSNotification has more fields, such as isAppInFocus.
 */
public class OSNotification {

    public OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
