// Stand-in for the Mapbox Maps SDK 9 Projection (com.mapbox.mapboxsdk.maps): a flat Web Mercator
// projection of the camera onto the map view (512 dp world at zoom 0, camera target at the view centre,
// no bearing or tilt).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private final MapboxMap map;
    private final MapView view;

    Projection(MapboxMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        return new PointF(
                (float) ((x(latLng.getLongitude()) - x(camera.target.getLongitude())) * size + view.getWidth() / 2.0),
                (float) ((y(latLng.getLatitude()) - y(camera.target.getLatitude())) * size + view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        return new LatLng(
                lat(y(camera.target.getLatitude()) + (point.y - view.getHeight() / 2.0) / size),
                lon(x(camera.target.getLongitude()) + (point.x - view.getWidth() / 2.0) / size));
    }

    /** World width in px at the zoom. */
    double worldSize(double zoom) {
        return 512 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /** Mercator x and y in 0..1, from the west and from the north. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        // Latitude is not clamped here, so ±90 degrees gives an infinite y, whereas the SDK clamps
        // it to the Web Mercator limit of about ±85.05 degrees.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lon(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
