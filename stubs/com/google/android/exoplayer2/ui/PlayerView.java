// Stand-in for ExoPlayer 2.7-2.9's PlayerView (com.google.android.exoplayer2.ui): a plain FrameLayout that
// keeps its player and shows no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only stores the player, whereas ExoPlayer's view also hooks its surface and controls up to
     * it.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }
}
