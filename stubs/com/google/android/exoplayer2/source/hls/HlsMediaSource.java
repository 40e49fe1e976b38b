// Stand-in for ExoPlayer 2.7-2.9's HlsMediaSource (com.google.android.exoplayer2.source.hls): the stand-in
// player loads nothing from the playlist.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class HlsMediaSource {

    public HlsMediaSource(Uri manifestUri, DefaultDataSourceFactory dataSourceFactory, Handler eventHandler,
            MediaSourceEventListener eventListener) {
    }
}
