package com.wellaren.ads;

import android.media.MediaPlayer;

final class MediaPlayerManager$7 implements MediaPlayer.OnVideoSizeChangedListener {
    final MediaPlayerManager manager;
    
    MediaPlayerManager$7(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    /**
     * Video size changes are not acted on.
     */
    @Override
    public final void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int width, final int height) {
    }
}
