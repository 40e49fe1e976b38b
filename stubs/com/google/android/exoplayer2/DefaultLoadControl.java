// Stand-in for ExoPlayer 2.7-2.9's DefaultLoadControl (com.google.android.exoplayer2): the stand-in player
// loads nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
