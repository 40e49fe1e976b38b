// Stand-in for the Mapbox Maps SDK 9 Style (com.mapbox.mapboxsdk.maps): keeps the style URI and the
// sources, layers (in drawing order) and images the app adds. A style at an http(s) URI is fetched and
// its GeoJSON sources and layers added.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class Style {

    private final String uri;
    boolean fullyLoaded;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void addSource(Source source) {
        // A source whose id is already there silently replaces the old one in this stub, whereas
        // the SDK throws CannotAddSourceException.
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    /** Layers added later are drawn on top. */
    public void addLayer(Layer layer) {
        // A layer whose id is already there silently replaces the old one in this stub, whereas
        // the SDK throws CannotAddLayerException.
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers.values());
    }

    /** A style at an http(s) address is fetched and its GeoJSON sources and layers are added, as the SDK does. */
    void load() {
        if (uri == null || !uri.startsWith("http")) {
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(fetch(uri)).getAsJsonObject();
            JsonObject sourcesJson = json.has("sources") ? json.getAsJsonObject("sources") : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : sourcesJson.entrySet()) {
                JsonObject source = entry.getValue().getAsJsonObject();
                // Sources of any type other than geojson are skipped here, while the SDK adds
                // every source of the style.
                if ("geojson".equals(source.get("type").getAsString())) {
                    JsonElement data = source.get("data");
                    String geojson = data.isJsonPrimitive() ? fetch(data.getAsString()) : data.toString();
                    addSource(new GeoJsonSource(entry.getKey(), FeatureCollection.fromJson(geojson)));
                }
            }
            if (json.has("layers")) {
                for (JsonElement element : json.getAsJsonArray("layers")) {
                    JsonObject layerJson = element.getAsJsonObject();
                    String sourceId = layerJson.has("source") ? layerJson.get("source").getAsString() : null;
                    // Each layer keeps only its id, source, filter and visibility here, whereas
                    // the SDK keeps its type and every paint and layout property.
                    Layer layer = new Layer(layerJson.get("id").getAsString(), sourceId) { };
                    if (layerJson.has("filter")) {
                        layer.setFilter(Expression.Converter.convert(layerJson.getAsJsonArray("filter")));
                    }
                    JsonObject layout = layerJson.getAsJsonObject("layout");
                    if (layout != null && layout.has("visibility")) {
                        layer.setProperties(PropertyFactory.visibility(layout.get("visibility").getAsString()));
                    }
                    addLayer(layer);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Style " + uri + " could not be loaded", e);
        }
    }

    private static String fetch(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {

        String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromUrl(String url) {
            return fromUri(url);
        }
    }
}
