// Stand-in for OneSignal 3.x's OSSubscriptionState (com.onesignal).
package com.onesignal;

/**
 * Has no getPushToken or getSubscribed, which OneSignal's subscription state also offers.
 */
public class OSSubscriptionState {

    private final String userId;
    private final boolean userSubscriptionSetting;

    OSSubscriptionState(String userId, boolean userSubscriptionSetting) {
        this.userId = userId;
        this.userSubscriptionSetting = userSubscriptionSetting;
    }

    /** Null until the device is registered. */
    public String getUserId() {
        return userId;
    }

    /** The flag set with OneSignal.setSubscription. */
    public boolean getUserSubscriptionSetting() {
        return userSubscriptionSetting;
    }
}
