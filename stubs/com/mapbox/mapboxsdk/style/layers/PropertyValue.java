// Stand-in for the Mapbox Maps SDK 9 PropertyValue (com.mapbox.mapboxsdk.style.layers): a layer
// property's style-spec name and value (a plain value or an Expression).
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("%s: %s", name, value);
    }
}
