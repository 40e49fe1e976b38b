// Stand-in for the Mapbox Maps SDK 9 MapboxMap (com.mapbox.mapboxsdk.maps), whose renderer is native:
// keeps the style, camera, UI settings and location component, loads a set style on the main looper
// (the style-loaded callbacks come after setStyle returns), and answers feature queries from the kept
// GeoJSON sources through the flat projection.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MapboxMap {

    static final double MIN_ZOOM = 0;
    static final double MAX_ZOOM = 25.5;
    /** Distance (dp) within which a feature counts as under a queried point. */
    private static final float TOUCH_RADIUS_DP = 20;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnCameraMoveListener> cameraMoveListeners = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<Style.OnStyleLoaded> styleGetters = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private Style style;
    private Style.OnStyleLoaded styleLoadedCallback;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri), null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    /** The new style replaces the old one with all its sources and layers; a style still loading is dropped. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        Style loading = new Style(builder.uri);
        style = loading;
        styleLoadedCallback = callback;
        handler.post(() -> {
            if (style != loading || mapView.destroyed) {
                return;
            }
            loading.load();
            loading.fullyLoaded = true;
            Style.OnStyleLoaded loaded = styleLoadedCallback;
            styleLoadedCallback = null;
            if (loaded != null) {
                loaded.onStyleLoaded(loading);
            }
            List<Style.OnStyleLoaded> getters = new ArrayList<>(styleGetters);
            styleGetters.clear();
            for (Style.OnStyleLoaded getter : getters) {
                getter.onStyleLoaded(loading);
            }
            mapView.onStyleLoaded();
        });
    }

    /** Null while no style is set or the style is still loading. */
    public Style getStyle() {
        return style != null && style.fullyLoaded ? style : null;
    }

    /** Called now with a loaded style, otherwise once the next style has loaded. */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (getStyle() != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            styleGetters.add(onStyleLoaded);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        moveCamera(map -> position);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        cameraPosition = new CameraPosition(new LatLng(position.target.getLatitude(), position.target.getLongitude()),
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        for (OnCameraMoveListener listener : new ArrayList<>(cameraMoveListeners)) {
            listener.onCameraMove();
        }
    }

    /** Moves at once: the stand-in draws no frames in between. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** padding: left, top, right, bottom in px. */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double west = Projection.x(bounds.getLonWest()), east = Projection.x(bounds.getLonEast());
        double north = Projection.y(bounds.getLatNorth()), south = Projection.y(bounds.getLatSouth());
        double width = Math.max(mapView.getWidth() - padding[0] - padding[2], 1);
        double height = Math.max(mapView.getHeight() - padding[1] - padding[3], 1);
        double zoom = Math.log(Math.min(width / ((east - west) * projection.worldSize(0)),
                height / ((south - north) * projection.worldSize(0)))) / Math.log(2);
        return new CameraPosition(new LatLng(Projection.lat((north + south) / 2), Projection.lon((west + east) / 2)),
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    /** A tap on the view: listeners in turn until one consumes it. */
    void onMapClick(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(point)) {
                return;
            }
        }
    }

    /**
     * Features of the named layers (all layers when none are named) drawn near the screen point, top
     * layer first: the visible layer's GeoJSON source features (clustered at the current zoom) that pass
     * the layer's filter.
     */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        Style current = getStyle();
        if (current == null) {
            return result;
        }
        // In this stub, features within this radius of the point count, while the SDK returns only
        // those whose rendered shape covers the queried pixel.
        float radius = TOUCH_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        List<Layer> layers = current.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            // Only GeoJSON sources are searched in this stub, whereas the SDK also returns
            // features from vector tile sources.
            Source source = current.getSource(layer.getSourceId());
            if ((layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId()))
                    || "none".equals(layer.getVisibility().value) || !(source instanceof GeoJsonSource)) {
                continue;
            }
            Expression filter = layer.getFilter();
            for (Feature feature : ((GeoJsonSource) source).getRenderedFeatures(cameraPosition.zoom)) {
                JsonObject properties = feature.properties() != null ? feature.properties() : new JsonObject();
                if ((filter == null || Boolean.TRUE.equals(filter.evaluate(properties)))
                        && isNear(feature.geometry(), point, radius)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    private boolean isNear(Geometry geometry, PointF point, float radius) {
        if (geometry instanceof Point) {
            PointF p = screen((Point) geometry);
            return Math.hypot(p.x - point.x, p.y - point.y) <= radius;
        }
        if (geometry instanceof LineString) {
            return nearPath(((LineString) geometry).coordinates(), point, radius);
        }
        if (geometry instanceof Polygon) {
            // In this stub only the outer ring is tested, so a point in a hole still matches,
            // unlike the SDK, which finds no fill there.
            List<Point> ring = ((Polygon) geometry).outer().coordinates();
            boolean inside = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                PointF a = screen(ring.get(i)), b = screen(ring.get(j));
                if ((a.y > point.y) != (b.y > point.y) && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
            return inside || nearPath(ring, point, radius);
        }
        // In this stub multi-geometries and geometry collections never match, though the SDK finds
        // them where they are drawn.
        return false;
    }

    private boolean nearPath(List<Point> path, PointF point, float radius) {
        for (int i = 0; i + 1 < path.size(); i++) {
            PointF a = screen(path.get(i)), b = screen(path.get(i + 1));
            double dx = b.x - a.x, dy = b.y - a.y;
            double length = dx * dx + dy * dy;
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((point.x - a.x) * dx + (point.y - a.y) * dy) / length));
            if (Math.hypot(a.x + t * dx - point.x, a.y + t * dy - point.y) <= radius) {
                return true;
            }
        }
        return false;
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }
}
