// Stand-in for the Mapbox Maps SDK 9 Property constants (com.mapbox.mapboxsdk.style.layers).
package com.mapbox.mapboxsdk.style.layers;

public final class Property {

    public static final String ICON_ANCHOR_CENTER = "center";
    public static final String ICON_ANCHOR_BOTTOM = "bottom";
    public static final String ICON_ANCHOR_BOTTOM_RIGHT = "bottom-right";
    public static final String ICON_ROTATION_ALIGNMENT_VIEWPORT = "viewport";

    private Property() {
    }
}
