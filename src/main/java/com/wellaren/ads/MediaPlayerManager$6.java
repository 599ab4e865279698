package com.wellaren.ads;

import android.media.MediaPlayer;

final class MediaPlayerManager$6 implements MediaPlayer.OnSeekCompleteListener {
    final MediaPlayerManager manager;
    
    MediaPlayerManager$6(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    /**
     * Seek completion needs no action here.
     */
    @Override
    public final void onSeekComplete(final MediaPlayer mediaPlayer) {
    }
}
