/*
 * A seek-complete listener for the media player that only keeps its manager and does nothing when
 * a seek ends.
 */
package com.wellaren.ads;

import android.media.MediaPlayer;

final class IgnoredSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final MediaPlayerManager manager;
    
    IgnoredSeekCompleteListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    /**
     * Seek completion needs no action here.
     */
    @Override
    public final void onSeekComplete(final MediaPlayer mediaPlayer) {
    }
}
