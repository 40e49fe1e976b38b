// Stand-in for the Mapbox Maps SDK 9 RenderMode constants (com.mapbox.mapboxsdk.location.modes).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    /** The default: location without bearing. */
    public static final int NORMAL = 18;
    /** Location with the compass bearing. */
    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
