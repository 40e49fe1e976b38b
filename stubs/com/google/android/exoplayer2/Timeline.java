// Stand-in for ExoPlayer 2.7-2.9's Timeline (com.google.android.exoplayer2), a listener argument type.
package com.google.android.exoplayer2;

public class Timeline {
}
