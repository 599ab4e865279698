/*
 * A video-size listener for the media player that only keeps its manager and ignores every size
 * change it reports.
 */
package com.wellaren.ads;

import android.media.MediaPlayer;

final class IgnoredVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final MediaPlayerManager manager;
    
    IgnoredVideoSizeListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    /**
     * Video size changes are not acted on.
     */
    @Override
    public final void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int width, final int height) {
    }
}
