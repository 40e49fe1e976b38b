// Stand-in for the Mapbox Maps SDK 9 Source (com.mapbox.mapboxsdk.style.sources), native in the SDK.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    /**
     * Returns the id kept in Java; the SDK's Source reads it from its native peer.
     */
    public String getId() {
        return id;
    }
}
