// Stand-in for the Mapbox annotation plugin's Symbol (com.mapbox.mapboxsdk.plugins.annotation): one
// marker; setLatLng is where a drag of a draggable marker ends.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {

    private final long id;
    private LatLng latLng;
    private final String iconImage;
    private final String iconAnchor;
    private final boolean draggable;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        latLng = options.latLng;
        iconImage = options.iconImage;
        iconAnchor = options.iconAnchor;
        draggable = options.draggable;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getIconAnchor() {
        return iconAnchor;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
