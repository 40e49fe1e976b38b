// Stand-in for the Mapbox Maps SDK 9 CameraUpdate (com.mapbox.mapboxsdk.camera): the camera a move
// leads to from the map's current state.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
