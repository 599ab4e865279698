/*
 * Runs once the player is prepared. It marks the manager prepared, replaces the feed item's stored
 * duration when it is missing or off by 0.5% or more, and starts playback, resuming at the saved
 * position unless it lies in the last 0.5%. It then builds and posts the player notification, sets
 * the play/pause icon, shows the controls, calls setupNotification, updateProgress and startTimer,
 * and starts MediaService. All state lives in the manager and passes through its static accessors.
 * An exception at any step is logged and skips the remaining steps.
 */
package com.wellaren.ads;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageButton;

import com.fenrilor.privateread.R;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.service.MediaService;
import com.wellaren.util.DateFormatter;
import com.wellaren.util.ErrorLogger;
import com.j256.ormlite.misc.TransactionManager;

import static com.wellaren.ads.MediaPlayerManager.getActivity;
import static com.wellaren.ads.MediaPlayerManager.getAlternateTitle;
import static com.wellaren.ads.MediaPlayerManager.getBuilder;
import static com.wellaren.ads.MediaPlayerManager.getContext;
import static com.wellaren.ads.MediaPlayerManager.getFeedItem;
import static com.wellaren.ads.MediaPlayerManager.getNotification;
import static com.wellaren.ads.MediaPlayerManager.getNotificationManager;
import static com.wellaren.ads.MediaPlayerManager.getPlayer;
import static com.wellaren.ads.MediaPlayerManager.getServiceIntent;
import static com.wellaren.ads.MediaPlayerManager.getUrl;
import static com.wellaren.ads.MediaPlayerManager.removeNotification;
import static com.wellaren.ads.MediaPlayerManager.markPrepared;
import static com.wellaren.ads.MediaPlayerManager.setBuilder;
import static com.wellaren.ads.MediaPlayerManager.setNotification;
import static com.wellaren.ads.MediaPlayerManager.setNotificationManager;
import static com.wellaren.ads.MediaPlayerManager.setServiceIntent;
import static com.wellaren.ads.MediaPlayerManager.setupNotification;
import static com.wellaren.ads.MediaPlayerManager.startTimer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerManager manager;
    
    PlayerPreparedListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        try {
            // This runs before the player null check, so it happens even when the manager holds no
            // player.
            markPrepared(manager);
            // Without a player nothing further happens: no start, no notification and no service.
            if (getPlayer(manager) != null) {
                if (getFeedItem(manager) != null) {
                    // Store the player's duration when the saved one is missing or differs by at least 0.5%
                    if (getFeedItem(manager).getEnclosureDuration() == null || getFeedItem(manager).getEnclosureDuration() == 0 || getFeedItem(manager).getEnclosureDuration() >= getPlayer(manager).getDuration() + getPlayer(manager).getDuration() / 200.0f || getFeedItem(manager).getEnclosureDuration() <= getPlayer(manager).getDuration() - getPlayer(manager).getDuration() / 200.0f) {
                        // The tolerance is duration/200. For a 200000 ms player, a stored 199500
                        // is kept because it lies within 1000 either way, while 198000, 0 or null
                        // is replaced by 200000.
                        final DataStore dataStore = getContext(manager).dataStore;
                        final Long feedItemId = getFeedItem(manager).getFeedItemId();
                        final Integer duration = getPlayer(manager).getDuration();
                        try {
                            // The duration is saved to the database in one transaction. On failure
                            // the error is logged and the item in memory is still updated below,
                            // so memory and database may then differ.
                            TransactionManager.callInTransaction(dataStore.databaseHelper.getConnectionSource(), new SavePlaybackDurationTransaction(dataStore, duration, feedItemId));
                        }
                        catch (Exception ex) {
                            ErrorLogger.log(ex);
                        }
                        getFeedItem(manager).setEnclosureDuration(getPlayer(manager).getDuration());
                    }
                    // For a 200000 ms player, a saved 150000 is below 199000, so playback seeks
                    // there. A saved 199500, or the duration − 1 stored on completion, falls to
                    // the else branch and starts without seeking.
                    if (getFeedItem(manager).getEnclosureCurrentPosition() != null && getFeedItem(manager).getEnclosureCurrentPosition() < getPlayer(manager).getDuration() - getPlayer(manager).getDuration() / 200.0f) {
                        getPlayer(manager).seekTo(getFeedItem(manager).getEnclosureCurrentPosition());
                        getPlayer(manager).start();
                    }
                    else {
                        getPlayer(manager).start();
                    }
                }
                else if (getUrl(manager) != null) {
                    // With no feed item, a URL is enough to start playback. With neither, the
                    // player is not started, but the notification and service steps below still
                    // run.
                    getPlayer(manager).start();
                }
                final Intent intent = new Intent(getContext(manager), MediaPlayerActivity.class);
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setAction("android.intent.action.MAIN");
                setBuilder(manager, new NotificationCompat.Builder(getContext(manager)));
                getBuilder(manager).setContentIntent(PendingIntent.getActivity(getContext(manager), 1, intent, 0));

                // The notification title is the feed item's title, else the alternate title, else
                // the URL, else the R.string.media text.
                String text;
                if (getFeedItem(manager) != null) {
                    text = getFeedItem(manager).getTitle();
                }
                else {
                    if (getAlternateTitle(manager) != null) {
                        text = getAlternateTitle(manager);
                    }
                    else {
                        if (getUrl(manager) != null) {
                            text = getUrl(manager);
                        }
                        else {
                            text = getContext(manager).getString(R.string.media);
                        }
                    }
                }
                getBuilder(manager).setContentTitle(text);
                getBuilder(manager).setSmallIcon(R.drawable.ic_stat_podcast);
                // The content text is the player's duration as formatted by
                // DateFormatter.formatDuration.
                getBuilder(manager).setContentText(DateFormatter.formatDuration(getPlayer(manager).getDuration()));
                getBuilder(manager).setAutoCancel(false);
                getBuilder(manager).setWhen(System.currentTimeMillis());
                // setColor is only called on Lollipop and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getBuilder(manager).setColor(getContext(manager).getResources().getColor(R.color.player_notification_accent));
                }
                setNotification(manager, getBuilder(manager).build());
                setNotificationManager(manager, (NotificationManager)getContext(manager).getSystemService("notification"));
                // Posted under id 20001, so any later notify with that id replaces this
                // notification.
                getNotificationManager(manager).notify(20001, getNotification(manager));
                // The play/pause button switches to the pause icon only when the manager holds an
                // activity.
                if (getActivity(manager) != null) {
                    ((ImageButton)getActivity(manager).findViewById(R.id.player_play_pause)).setImageResource(R.drawable.ic_player_pause);
                }
                // The controls are shown, setupNotification runs, progress is updated and the
                // timer starts, in that order, after playback has been started above.
                manager.showControls();
                setupNotification(manager);
                manager.updateProgress();
                startTimer(manager);
                setServiceIntent(manager, new Intent(getContext(manager), MediaService.class));
                getContext(manager).startService(getServiceIntent(manager));
                removeNotification(manager);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
