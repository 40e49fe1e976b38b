// Stand-in for the Mapbox Maps SDK 9 LocationComponentOptions (com.mapbox.mapboxsdk.location): the
// default look of the location puck (the stand-in draws none, so it holds nothing).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {

    /**
     * In this stub the context is ignored, while the SDK reads the puck's default attributes from
     * it.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {

        public LocationComponentOptions build() {
            return new LocationComponentOptions();
        }
    }
}
