// Stand-in for OneSignal 3.x's NotificationExtenderService (com.onesignal): started with a received push
// (extras "title", "body" and "additionalData" as JSON text), it asks onNotificationProcessing and shows
// the notification unless that returns true.
package com.onesignal;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers no displayNotification, which OneSignal's service provides for showing a changed
 * notification from onNotificationProcessing.
 */
public abstract class NotificationExtenderService extends IntentService {

    private static final String CHANNEL_ID = "onesignal_default";

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    /** True when the app handled the push and nothing should be shown. */
    public abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected void onHandleIntent(Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        String data = intent.getStringExtra("additionalData");
        try {
            payload.additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        if (onNotificationProcessing(result)) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true)
                .build());
    }
}
