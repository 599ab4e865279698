/*
 * Ends playback: removes the manager's progress runnable from its handler, cancels the timer,
 * stops the manager and releases the wake lock, logging any exception.
 */
package com.wellaren.ads;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.cancelTimer;
import static com.wellaren.ads.MediaPlayerManager.getHandler;
import static com.wellaren.ads.MediaPlayerManager.getProgressRunnable;
import static com.wellaren.ads.MediaPlayerManager.releaseWakeLock;

final class StopPlaybackRunnable implements Runnable {
    final MediaPlayerManager manager;
    
    StopPlaybackRunnable(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        try {
            // Removing the pending callback first keeps a queued progress update from running
            // after the stop.
            getHandler(manager).removeCallbacks(getProgressRunnable(manager));
            cancelTimer(manager);
            manager.stop();
            releaseWakeLock();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
