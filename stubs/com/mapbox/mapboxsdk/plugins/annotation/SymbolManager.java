// Stand-in for the Mapbox annotation plugin's SymbolManager (com.mapbox.mapboxsdk.plugins.annotation),
// whose source and layer are native: keeps the symbols by id and the layer settings.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public class SymbolManager {

    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private long nextId;
    private Boolean iconAllowOverlap;
    private Float[] iconTranslate;
    private String iconRotationAlignment;

    /**
     * The arguments are ignored in this stub, whereas the plugin adds its own GeoJSON source and
     * symbol layer to the style.
     */
    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(nextId++, options);
        annotations.put(symbol.getId(), symbol);
        return symbol;
    }

    public void deleteAll() {
        annotations.clear();
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }

    public Float[] getIconTranslate() {
        return iconTranslate;
    }

    public void setIconTranslate(Float[] value) {
        iconTranslate = value;
    }

    public String getIconRotationAlignment() {
        return iconRotationAlignment;
    }

    public void setIconRotationAlignment(String value) {
        iconRotationAlignment = value;
    }
}
