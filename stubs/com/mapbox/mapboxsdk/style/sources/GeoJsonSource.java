// Stand-in for the Mapbox Maps SDK 9 GeoJsonSource (com.mapbox.mapboxsdk.style.sources), native in the
// SDK: keeps a copy of the features last set (later edits of the app's objects need setGeoJson again,
// as on the device) and, with clustering on, groups points lying within the cluster radius of each other
// at the given zoom into cluster features (cluster, cluster_id, point_count).
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoJsonSource extends Source {

    private final GeoJsonOptions options;
    private List<Feature> features = new ArrayList<>();
    /** Members of the clusters last rendered, by cluster_id. */
    private final Map<Integer, List<Feature>> clusters = new HashMap<>();

    public GeoJsonSource(String id, FeatureCollection features) {
        this(id, features, new GeoJsonOptions());
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        super(id);
        this.options = options;
        setGeoJson(features);
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        clusters.clear();
        List<Feature> copy = featureCollection == null ? null
                : FeatureCollection.fromJson(featureCollection.toJson()).features();
        features = copy == null ? new ArrayList<>() : copy;
    }

    public void setGeoJson(Geometry geometry) {
        setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(geometry)));
    }

    /** The source's features (not clustered) that pass the filter, or all of them for null. */
    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> result = new ArrayList<>();
        for (Feature feature : features) {
            if (filter == null || Boolean.TRUE.equals(filter.evaluate(properties(feature)))) {
                result.add(feature);
            }
        }
        return result;
    }

    /** Zoom at which the cluster's points no longer form one cluster. */
    public int getClusterExpansionZoom(Feature cluster) {
        int id = cluster.getNumberProperty("cluster_id").intValue();
        List<Feature> members = clusters.get(id);
        int zoom = (id & 31) - 1;
        do {
            zoom++;
        } while (members != null && zoom <= clusterMaxZoom() && cluster(members, zoom, false).size() == 1);
        return zoom;
    }

    /** What the map draws at this zoom (used by the stand-in MapboxMap). */
    public List<Feature> getRenderedFeatures(double zoom) {
        if (!Boolean.TRUE.equals(options.get("cluster")) || Math.floor(zoom) > clusterMaxZoom()) {
            return features;
        }
        return cluster(features, (int) Math.floor(zoom), true);
    }

    private int clusterMaxZoom() {
        Object value = options.get("clusterMaxZoom");
        return value != null ? (Integer) value : 14;
    }

    /**
     * Points are grouped in one greedy pass at this zoom alone, whereas the SDK builds each zoom's
     * clusters from those of the zoom above, so members and centres can differ from the device.
     */
    private List<Feature> cluster(List<Feature> input, int zoom, boolean keep) {
        Object radiusOption = options.get("clusterRadius");
        double radius = (radiusOption != null ? (Integer) radiusOption : 50) / (512 * Math.pow(2, zoom));
        List<Feature> result = new ArrayList<>();
        boolean[] taken = new boolean[input.size()];
        for (int i = 0; i < input.size(); i++) {
            if (taken[i]) {
                continue;
            }
            Feature feature = input.get(i);
            if (!(feature.geometry() instanceof Point)) {
                result.add(feature);
                continue;
            }
            Point point = (Point) feature.geometry();
            List<Feature> members = new ArrayList<>();
            members.add(feature);
            double x = 0, y = 0;
            for (int j = i; j < input.size(); j++) {
                if (!taken[j] && input.get(j).geometry() instanceof Point) {
                    Point other = (Point) input.get(j).geometry();
                    if (Math.hypot(x(other) - x(point), y(other) - y(point)) <= radius) {
                        taken[j] = true;
                        if (j > i) {
                            members.add(input.get(j));
                        }
                        x += x(other);
                        y += y(other);
                    }
                }
            }
            if (members.size() == 1) {
                result.add(feature);
                continue;
            }
            int id = (i << 5) + zoom + 1;
            x /= members.size();
            y /= members.size();
            Feature cluster = Feature.fromGeometry(Point.fromLngLat(x * 360 - 180,
                    Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))))));
            cluster.addBooleanProperty("cluster", true);
            cluster.addNumberProperty("cluster_id", id);
            // The SDK's cluster features also carry point_count_abbreviated, which this stub never
            // sets.
            cluster.addNumberProperty("point_count", members.size());
            if (keep) {
                clusters.put(id, members);
            }
            result.add(cluster);
        }
        return result;
    }

    private static JsonObject properties(Feature feature) {
        return feature.properties() != null ? feature.properties() : new JsonObject();
    }

    /** Mercator x and y in 0..1. */
    private static double x(Point point) {
        return (point.longitude() + 180) / 360;
    }

    private static double y(Point point) {
        double sin = Math.sin(Math.toRadians(point.latitude()));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
