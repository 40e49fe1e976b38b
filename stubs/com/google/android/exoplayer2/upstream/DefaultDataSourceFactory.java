// Stand-in for ExoPlayer 2.7-2.9's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream): the
// stand-in media source reads no data.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
