/*
 * Mirrors the media player's buffering progress onto the player screen's seek bar as secondary
 * progress. On each update it reads the activity and the player from its MediaPlayerManager. It
 * does nothing unless both exist and the player is playing.
 */
package com.wellaren.ads;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.fenrilor.privateread.R;
import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getActivity;
import static com.wellaren.ads.MediaPlayerManager.getPlayer;

final class BufferingProgressListener implements MediaPlayer.OnBufferingUpdateListener {
    final MediaPlayerManager manager;
    
    BufferingProgressListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        try {
            // Secondary progress marks the buffered part as a share of duration. For example, 40
            // percent of 300000 ms gives 120000.
            if (getActivity(manager) != null && getPlayer(manager) != null && getPlayer(manager).isPlaying()) {
                ((SeekBar)getActivity(manager).findViewById(R.id.player_seek_bar)).setSecondaryProgress(getPlayer(manager).getDuration() * percent / 100);
            }
        }
        catch (Exception ex) {
            // Any failure, such as a missing seek bar or a player in a bad state, is logged here
            // and not passed on to the buffering callback's caller.
            ErrorLogger.log(ex);
        }
    }
}
