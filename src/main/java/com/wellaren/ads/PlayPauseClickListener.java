/*
 * Click handler for the play/pause button. It calls the manager's play() when there is no player
 * or it is not playing, otherwise pause(), then refreshes the controls; exceptions are logged.
 */
package com.wellaren.ads;

import android.view.View;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getPlayer;
import static com.wellaren.ads.MediaPlayerManager.updateControls;

final class PlayPauseClickListener implements View.OnClickListener {
    final MediaPlayerManager manager;
    
    PlayPauseClickListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onClick(final View view) {
        try {
            if (getPlayer(manager) == null || !getPlayer(manager).isPlaying()) {
                // A position equal to the duration means playback reached the end. The player is
                // rewound to 0 first, so the following play() starts from the beginning rather
                // than at the end.
                if (getPlayer(manager) != null && getPlayer(manager).getCurrentPosition() == getPlayer(manager).getDuration()) {
                    getPlayer(manager).seekTo(0);
                }

                manager.play();
            }
            else {
                manager.pause();
            }
            updateControls(manager);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
