// Stand-in for ExoPlayer 2.7-2.9's TrackGroupArray (com.google.android.exoplayer2.source), a listener argument type.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
