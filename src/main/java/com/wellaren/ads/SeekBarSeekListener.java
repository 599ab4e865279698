/*
 * Seeks the manager's player to the position the user drags the bar to, stores that position on
 * the feed item and refreshes progress; changes made by code, or made while the player is absent
 * or not playing, are ignored.
 */
package com.wellaren.ads;

import android.widget.SeekBar;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getFeedItem;
import static com.wellaren.ads.MediaPlayerManager.getPlayer;

final class SeekBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlayerManager manager;
    
    SeekBarSeekListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, int duration, final boolean fromUser) {
        try {
            if (fromUser && getPlayer(manager) != null && getPlayer(manager).isPlaying()) {
                // Clamps the position into the player's range: below zero becomes 0, and past the
                // duration becomes duration - 1, e.g. 95000 on a 90000 duration seeks to 89999.
                if (duration < 0) {
                    duration = 0;
                }
                if (duration > getPlayer(manager).getDuration()) {
                    duration = getPlayer(manager).getDuration() - 1;
                }
                // Without a feed item the seek still happens; only the stored position is skipped.
                if (getFeedItem(manager) != null) {
                    getFeedItem(manager).setEnclosureCurrentPosition(duration);
                }
                getPlayer(manager).seekTo(duration);
                manager.updateProgress();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    
    /**
     * Start and stop of a touch need no action, because each change is handled as it arrives.
     */
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
