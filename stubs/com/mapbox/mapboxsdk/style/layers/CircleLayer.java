// Stand-in for the Mapbox Maps SDK 9 CircleLayer (com.mapbox.mapboxsdk.style.layers).
package com.mapbox.mapboxsdk.style.layers;

public class CircleLayer extends Layer {

    public CircleLayer(String id, String sourceId) {
        super(id, sourceId);
    }
}
