// Stand-in for ExoPlayer 2.7-2.9's DefaultRenderersFactory (com.google.android.exoplayer2): the stand-in
// player renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
