/*
 * Click handler that calls seekBy(-30) on the manager only while its player exists and is playing;
 * clicks while paused or with no player do nothing.
 */
package com.wellaren.ads;

import android.view.View;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getPlayer;

final class RewindClickListener implements View.OnClickListener {
    final MediaPlayerManager manager;
    
    RewindClickListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onClick(final View view) {
        try {
            if (getPlayer(manager) != null && getPlayer(manager).isPlaying()) {
                manager.seekBy(-30);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
