// Stand-in for the Mapbox Maps SDK 9 LineLayer (com.mapbox.mapboxsdk.style.layers).
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {

    public LineLayer(String id, String sourceId) {
        super(id, sourceId);
    }
}
