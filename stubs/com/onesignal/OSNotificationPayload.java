// Stand-in for OneSignal 3.x's OSNotificationPayload (com.onesignal).
package com.onesignal;

import org.json.JSONObject;

/**
 * Only three fields; OneSignal's payload has many more, such as notificationID and launchURL.
 */
public class OSNotificationPayload {

    public String title;
    public String body;
    public JSONObject additionalData;
}
