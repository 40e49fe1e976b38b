// Stand-in for ExoPlayer 2.7-2.9's MediaSourceEventListener (com.google.android.exoplayer2.source): the
// stand-in media source loads nothing, so there are no load events.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
