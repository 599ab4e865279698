/*
 * Runs the manager's progress update and then reposts itself on the manager's timer handler 1000
 * ms later, so the update repeats about once a second.
 */
package com.wellaren.ads;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getTimerHandler;

final class ProgressTickRunnable implements Runnable {
    final MediaPlayerManager manager;
    
    ProgressTickRunnable(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        try {
            manager.updateProgress();
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        // The repost sits outside the try, so a failed update still schedules the next tick.
        getTimerHandler(manager).postDelayed(this, 1000L);
    }
}
