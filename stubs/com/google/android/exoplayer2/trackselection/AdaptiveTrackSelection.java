// Stand-in for ExoPlayer 2.7-2.9's AdaptiveTrackSelection (com.google.android.exoplayer2.trackselection):
// the stand-in player has no tracks to choose.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    public static final class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
