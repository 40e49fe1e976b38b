// Stand-in for ExoPlayer 2.7-2.9's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream): nothing
// is transferred to measure.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
