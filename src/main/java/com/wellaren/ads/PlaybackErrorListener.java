/*
 * On a playback error, removes the player notification, stops the manager, releases the wake lock
 * and shows the playback error, logging any exception.
 */
package com.wellaren.ads;

import android.media.MediaPlayer;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.releaseWakeLock;
import static com.wellaren.ads.MediaPlayerManager.removeNotification;
import static com.wellaren.ads.MediaPlayerManager.showPlaybackError;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayerManager manager;
    
    PlaybackErrorListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        try {
            removeNotification(manager);
            manager.stop();
            releaseWakeLock();
            showPlaybackError(manager);
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener.
        return false;
    }
}
