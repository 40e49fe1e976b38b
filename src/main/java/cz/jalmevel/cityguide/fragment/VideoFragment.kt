/*
 * Streams one HLS playlist into the layout's player view and shows a progress bar while it
 * buffers. The URL passes from newInstance through the arguments bundle to onCreate, which parses
 * it once. Each onStart then builds a new player, attaches it to the view, seeks to the saved
 * window and position, and prepares it. releasePlayer copies the position, window and play flag
 * back into fields before releasing, so the next onStart resumes where playback stopped.
 */
package cz.jalmevel.cityguide.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.getAppContext

/**
 * Plays an HLS playlist. The player is created in every onStart and released in onPause or onStop,
 * depending on API level; up to API 23 a resume after a release in onPause creates it again.
 * Position, window and play state are kept in fields between these calls.
 */
class VideoFragment : BaseFragment() {

    private var player: SimpleExoPlayer? = null

    private lateinit var playlistUrl: Uri
    /**
     * True at first, so playback begins as soon as the player is ready. After a release it holds
     * the player's last play setting.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    /**
     * Together with window 0, this makes the first start begin at the start of the playlist.
     */
    private var playbackPosition: Long = 0

    companion object {
        fun newInstance(playlistUrl: String?): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_PLAYLIST_URL", playlistUrl)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument or a null URL falls back to a fixed playlist address, so playlistUrl
        // is always set before onStart reads it.
        playlistUrl = Uri.parse(arguments?.getString("BUNDLE_PLAYLIST_URL") ?: "http://playertest.longtailvideo.com/adaptive/bipbop/bipbop.m3u8")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onStart() {
        super.onStart()

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        // Adaptive selection uses the bandwidth meter to choose among the playlist's variant
        // streams.
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(getAppContext()), trackSelector, DefaultLoadControl())
        this.player = player
        // onStart runs after onCreateView, so the inflated view exists here.
        view!!.findViewById<PlayerView>(R.id.video_view)!!.setPlayer(player)

        val dataSourceBandwidthMeter = DefaultBandwidthMeter()
        val dataSourceFactory = DefaultDataSourceFactory(getAppContext(), Util.getUserAgent(getAppContext(), "Exo2"), dataSourceBandwidthMeter)
        val videoSource = HlsMediaSource(playlistUrl, dataSourceFactory, Handler(), null)

        player.prepare(videoSource)

        player.playWhenReady = playWhenReady
        player.addListener(object : Player.EventListener {
            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}
            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
            override fun onPlayerError(error: ExoPlaybackException) {}
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPositionDiscontinuity(reason: Int) {}
            override fun onRepeatModeChanged(repeatMode: Int) {}
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}
            override fun onSeekProcessed() {}

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only buffering and ready change the spinner. Idle and ended leave it as it was.
                when (playbackState) {
                    Player.STATE_BUFFERING -> view!!.findViewById<ProgressBar>(R.id.loading)!!.visibility = View.VISIBLE
                    Player.STATE_READY -> view!!.findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
                }
            }
        })
        // Seeking before the last prepare, with resetPosition and resetState false, keeps the
        // restored window and position instead of starting over.
        player.seekTo(currentWindow, playbackPosition)
        player.prepare(videoSource, false, false)
    }

    private fun releasePlayer() {
        // The null check means a second call does nothing, such as onStop after a release in
        // onPause.
        if (player != null) {
            playbackPosition = player?.currentPosition ?: 0
            currentWindow = player?.currentWindowIndex ?: 0
            // These are read before release because the released player is dropped, and these
            // fields are then the only copy left for the next onStart.
            playWhenReady = player?.playWhenReady ?: true
            player?.release()
            player = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Up to API 23 onPause released the player; a resume without a stop builds it again.
        if (Util.SDK_INT <= 23 && player == null) onStart()
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        // From API 24 an activity can be paused yet still visible in multi-window mode, so the
        // player is kept until stop.
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }
}
