/*
 * Stop button handler: when a player exists it stops the manager and releases the wake lock, then
 * it finishes the activity if there is one, logging any exception.
 */
package com.wellaren.ads;

import android.view.View;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getActivity;
import static com.wellaren.ads.MediaPlayerManager.getPlayer;
import static com.wellaren.ads.MediaPlayerManager.releaseWakeLock;

final class StopClickListener implements View.OnClickListener {
    final MediaPlayerManager manager;
    
    StopClickListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onClick(final View view) {
        try {
            if (getPlayer(manager) != null) {
                manager.stop();
                releaseWakeLock();
            }
            // The activity also finishes when no player exists, so the button leaves the screen
            // either way.
            if (getActivity(manager) != null) {
                getActivity(manager).finish();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
