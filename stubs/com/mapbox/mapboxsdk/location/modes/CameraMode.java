// Stand-in for the Mapbox Maps SDK 9 CameraMode constants (com.mapbox.mapboxsdk.location.modes).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    /** The camera does not follow the location. */
    public static final int NONE = 8;

    private CameraMode() {
    }
}
