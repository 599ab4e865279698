/*
 * When playback ends, pauses the manager and refreshes its controls. Then, if a player and a feed
 * item exist, it stores duration − 1 as the item's position through a PlaybackPositionTask and on
 * the item itself.
 */
package com.wellaren.ads;

import android.media.MediaPlayer;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getFeedItem;
import static com.wellaren.ads.MediaPlayerManager.getPlayer;
import static com.wellaren.ads.MediaPlayerManager.updateControls;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerManager manager;
    
    PlaybackCompletionListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        try {
            manager.pause();
            updateControls(manager);
            try {
                if (getPlayer(manager) != null && getFeedItem(manager) != null) {
                    // For a duration of 180000 this is 179999, which lies inside the last 0.5%.
                    // The next prepare therefore starts without seeking instead of resuming at the
                    // very end.
                    final int position = getPlayer(manager).getDuration() - 1;
                    new PlaybackPositionTask(manager, position).execute(new Void[0]);
                    getFeedItem(manager).setEnclosureCurrentPosition(position);
                }
            }
            catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
        catch (Exception ex2) {
            ErrorLogger.log(ex2);
        }
    }
}
