// Stand-in for the OneSignal 3.x SDK (com.onesignal.OneSignal; the served build needs Google Play services
// and the support library): keeps tags (as strings, like the service), the subscription flag and the
// device's user id, which stays null until a test registers one with setUserId. A test delivers an opened
// notification with openNotification.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OneSignal {

    private static final JSONObject tags = new JSONObject();
    private static final List<IdsAvailableHandler> idsHandlers = new ArrayList<>();
    private static NotificationOpenedHandler notificationOpenedHandler;
    private static boolean subscribed = true;
    private static String userId;

    /**
     * The context is ignored here; OneSignal's Builder keeps it for init().
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** The stand-in collects no location. */
    public static void setLocationShared(boolean enable) {
    }

    /**
     * Keeps tags only in memory; OneSignal's sendTags also sends them to its servers.
     */
    public static void sendTags(JSONObject keyValues) {
        synchronized (tags) {
            for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    tags.put(key, String.valueOf(keyValues.get(key)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Called at once with a copy of the tags, or null when there are none. */
    public static void getTags(GetTagsHandler handler) {
        JSONObject copy;
        synchronized (tags) {
            try {
                copy = tags.length() == 0 ? null : new JSONObject(tags.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // OneSignal's getTags instead answers later, on another thread, with tags fetched from its
        // servers.
        handler.tagsAvailable(copy);
    }

    /**
     * Only sets the local flag; OneSignal's setSubscription also updates the device on its
     * servers.
     */
    public static synchronized void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** Called at once when a user id is registered, else once one is. There is no push token. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        String id;
        synchronized (OneSignal.class) {
            id = userId;
            if (id == null) {
                idsHandlers.add(handler);
                return;
            }
        }
        handler.idsAvailable(id, null);
    }

    public static synchronized OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId, subscribed));
    }

    /** Stand-in only: the device registers with the service under this id. */
    public static void setUserId(String id) {
        List<IdsAvailableHandler> waiting;
        synchronized (OneSignal.class) {
            userId = id;
            waiting = new ArrayList<>(idsHandlers);
            idsHandlers.clear();
        }
        for (IdsAvailableHandler handler : waiting) {
            handler.idsAvailable(id, null);
        }
    }

    /** Stand-in only: the user opens a notification with this payload; nothing happens before init(). */
    public static void openNotification(OSNotificationPayload payload) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = notificationOpenedHandler;
        }
        if (handler != null) {
            handler.notificationOpened(new OSNotificationOpenResult(new OSNotification(payload)));
        }
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    /** The in-focus display and the unsubscribe-when-disabled options concern the device's notification UI, which the stand-in lacks. */
    public static class Builder {

        private NotificationOpenedHandler notificationOpenedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        /**
         * Only installs the opened handler; OneSignal's init also starts registering the device
         * with its servers.
         */
        public void init() {
            synchronized (OneSignal.class) {
                OneSignal.notificationOpenedHandler = notificationOpenedHandler;
            }
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }
}
