/*
 * Player info listener that handles no info event. It always returns false, which tells
 * MediaPlayer the event was not handled.
 */
package com.wellaren.ads;

import android.media.MediaPlayer;

final class IgnoredInfoListener implements MediaPlayer.OnInfoListener {
    final MediaPlayerManager manager;
    
    IgnoredInfoListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
        return false;
    }
}
