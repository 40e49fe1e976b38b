// Stand-in for the Mapbox Maps SDK 9 entry point (com.mapbox.mapboxsdk.Mapbox), whose SDK needs native
// libraries: keeps the application context and the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /** The first call creates the instance; later calls only replace the token. */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }

    public static synchronized String getAccessToken() {
        // In this stub, asking before getInstance gives null, while the SDK throws a
        // MapboxConfigurationException.
        return instance == null ? null : instance.accessToken;
    }
}
