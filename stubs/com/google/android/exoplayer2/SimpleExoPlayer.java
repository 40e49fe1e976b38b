// Stand-in for ExoPlayer 2.7-2.9's SimpleExoPlayer (com.google.android.exoplayer2): decodes nothing. Prepare
// makes it buffer, and on the next turn of the main looper it is ready; listeners hear each state on the
// main looper, as from the real player. Position and window move only by seeking.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private HlsMediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void prepare(HlsMediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** resetPosition goes back to the start of the first window. */
    public void prepare(HlsMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is ignored here, whereas ExoPlayer uses it to drop the old timeline, manifest
        // and track selections.
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(() -> {
            if (!released && this.mediaSource == mediaSource) {
                setPlaybackState(STATE_READY);
            }
        });
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        boolean playWhenReady = this.playWhenReady;
        int state = playbackState;
        handler.post(() -> {
            if (!released) {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Unlike ExoPlayer, a seek here tells listeners nothing (no onSeekProcessed, no buffering
        // state) and takes any window index without checking it against a timeline.
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }
}
