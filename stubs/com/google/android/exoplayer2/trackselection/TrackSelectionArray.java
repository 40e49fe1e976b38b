// Stand-in for ExoPlayer 2.7-2.9's TrackSelectionArray (com.google.android.exoplayer2.trackselection), a
// listener argument type.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
