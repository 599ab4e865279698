/*
 * Runs one app-wide MediaPlayer for a feed item's enclosure or a plain URL, and drives the player
 * screen from it. open either reuses the static current manager or stops it and starts another,
 * then bind wires the screen's controls to listener classes that reach back through the static
 * accessors. start prepares the player asynchronously, and preparing stays true until the prepared
 * listener calls markPrepared. While preparing is true, no progress is read. play and pause pair
 * the player with the shared wake lock and the one-second progress timer. The notification, its
 * builder and manager, and the service intent are filled only through the static setters.
 */
package com.wellaren.ads;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.FeedItem;
import com.wellaren.util.DateFormatter;
import com.wellaren.util.ErrorLogger;

import java.sql.SQLException;

/**
 * Plays a podcast item's enclosure, or a plain URL, for the player screen. Playback outlives the
 * screen: the current manager is kept, and a screen opened again binds to it. Its player and
 * screen listeners reach its parts through the static accessors.
 */
public final class MediaPlayerManager
{
    /** The playback notification; MediaService keeps it in the foreground. */
    public static final int NOTIFICATION_ID = 20001;

    /**
     * The playback that outlives its screen. open replaces it, and stop clears it only when it is
     * the one stopping.
     */
    static MediaPlayerManager current;
    /**
     * One lock shared by all managers. It is not reference counted, so a single release frees it
     * however many acquires came before.
     */
    private static PowerManager.WakeLock wakeLock;

    private final ApplicationContext context;
    private final FeedItem feedItem;
    private final String url;
    private final String alternateTitle;
    private Activity activity;
    private MediaPlayer player;
    /** From prepareAsync until the player is prepared. */
    private boolean preparing;
    /**
     * Posts to the main thread for the classes that get it through getHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The timer: progressRunnable ticks on it once a second while playing. */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new ProgressTickRunnable(this);
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;
    private Intent serviceIntent;

    private MediaPlayerManager(ApplicationContext context, FeedItem feedItem, String url, String alternateTitle)
    {
        this.context = context;
        this.feedItem = feedItem;
        this.url = url;
        this.alternateTitle = alternateTitle;
    }

    /**
     * Binds the player screen to the item with feedItemId, or to url (with title). With neither,
     * or with what already plays, it binds to the current playback; other playback is stopped.
     */
    public static MediaPlayerManager open(Activity activity, Long feedItemId, String url, String title)
    {
        ApplicationContext app = (ApplicationContext) activity.getApplicationContext();
        FeedItem item = null;
        if (feedItemId != null)
        {
            try
            {
                // A database error is logged and item stays null, so source falls back to url.
                item = app.dataStore.itemDao.queryForId(feedItemId);
            }
            catch (SQLException e)
            {
                ErrorLogger.log(e);
            }
        }
        String source = item != null ? item.getEnclosureLink() : url;
        MediaPlayerManager manager = current;
        // Example: current plays enclosure A and the item's link is B, so A is stopped and a new
        // manager starts B. With the same link, or with no source, the screen binds to current.
        if (manager == null || source != null && !source.equals(manager.source()))
        {
            // Run directly on this thread, so the old playback has stopped before the new one
            // starts.
            if (manager != null)
                new StopPlaybackRunnable(manager).run();
            manager = new MediaPlayerManager(app, item, url, title);
            // With no item and no url, the new manager is not made current and nothing starts, so
            // the screen binds to an idle manager.
            if (source != null)
            {
                current = manager;
                manager.start(source);
            }
        }
        manager.bind(activity);
        return manager;
    }

    /** The playback notification of the current playback, for MediaService; null when none. */
    public static Notification getCurrentNotification()
    {
        return current != null ? current.notification : null;
    }

    private String source()
    {
        // An item's enclosure wins over the url, matching how open chose its source.
        return feedItem != null ? feedItem.getEnclosureLink() : url;
    }

    private void start(String source)
    {
        // The listeners are set before the data source, so errors and preparation events during
        // prepare reach them.
        player = new MediaPlayer();
        player.setOnErrorListener(new PlaybackErrorListener(this));
        player.setOnInfoListener(new IgnoredInfoListener(this));
        player.setOnSeekCompleteListener(new IgnoredSeekCompleteListener(this));
        player.setOnVideoSizeChangedListener(new IgnoredVideoSizeListener(this));
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.setOnBufferingUpdateListener(new BufferingProgressListener(this));
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        try
        {
            player.setDataSource(source);
            // Set before prepareAsync, because the prepared callback is what clears it.
            preparing = true;
            player.prepareAsync();
            // Held during buffering, so preparation goes on with the screen off.
            acquireWakeLock();
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            // The same path as an error the player reports
            new PlaybackErrorListener(this).onError(player, 0, 0);
            // A null player makes the next play() start over from the source.
            player = null;
        }
    }

    private void bind(Activity activity)
    {
        // Views are looked up on each bind, so a screen opened again gets fresh listeners on its
        // own views.
        this.activity = activity;
        activity.findViewById(R.id.player_play_pause).setOnClickListener(new PlayPauseClickListener(this));
        activity.findViewById(R.id.player_rewind).setOnClickListener(new RewindClickListener(this));
        activity.findViewById(R.id.player_forward).setOnClickListener(new ForwardClickListener(this));
        ((SeekBar) activity.findViewById(R.id.player_seek_bar)).setOnSeekBarChangeListener(new SeekBarSeekListener(this));
        activity.findViewById(R.id.player_close).setOnClickListener(new CloseClickListener(this));
        activity.findViewById(R.id.player_stop).setOnClickListener(new StopClickListener(this));
        ((TextView) activity.findViewById(R.id.player_title)).setText(feedItem != null ? feedItem.getTitle() : alternateTitle != null ? alternateTitle : url);
        // While preparing, the loading view stays and the controls stay hidden.
        if (!preparing)
            showControls();
        updateControls(this);
        updateProgress();
    }

    /** The screen goes; playback goes on. */
    public void detach(Activity activity)
    {
        // The activity is checked, so a late detach from an older screen does not unbind a newer
        // one.
        if (this.activity == activity)
            this.activity = null;
    }

    public void play()
    {
        // With no player (its source failed), playback starts over from the source
        if (player == null)
        {
            // Makes this manager current again and returns at once, since preparation is
            // asynchronous.
            current = this;
            start(source());
            return;
        }
        player.start();
        acquireWakeLock();
        // Ticks only after start. pause cancels the timer again.
        startTimer(this);
    }

    /** Pauses a playing player and saves its position. */
    public void pause()
    {
        if (player != null && player.isPlaying())
        {
            player.pause();
            int position = player.getCurrentPosition();
            // The position is kept on the item in memory, and the task also gets it for saving.
            if (feedItem != null)
                feedItem.setEnclosureCurrentPosition(position);
            new PlaybackPositionTask(this, position).execute();
        }
        // The timer and wake lock are dropped even when nothing was playing.
        cancelTimer(this);
        releaseWakeLock();
    }

    /** Ends playback: the position is saved, the notification and the service go. */
    public void stop()
    {
        // pause runs first, so the position is read and saved before release makes the player
        // unusable.
        pause();
        removeNotification(this);
        if (serviceIntent != null)
            context.stopService(serviceIntent);
        if (player != null)
            player.release();
        // The check keeps a stop of an older manager from clearing newer playback.
        if (current == this)
            current = null;
    }

    public void seekBy(int seconds)
    {
        // Positions are in milliseconds and the player must not be null. Example: at 50,000 ms
        // with seconds 30 and a duration of 70,000, the sum 80,000 clamps to 70,000. A negative
        // step stops at 0.
        int position = Math.max(0, Math.min(player.getCurrentPosition() + seconds * 1000, player.getDuration()));
        player.seekTo(position);
        if (feedItem != null)
            feedItem.setEnclosureCurrentPosition(position);
        updateProgress();
    }

    /** The SeekBar and the position and duration texts. */
    public void updateProgress()
    {
        // Position and duration are read only after preparation.
        if (activity == null || player == null || preparing)
            return;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        SeekBar seekBar = activity.findViewById(R.id.player_seek_bar);
        // The bar's range is the duration in milliseconds, so progress maps straight to a seek
        // position.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        ((TextView) activity.findViewById(R.id.player_position)).setText(DateFormatter.formatDuration(position));
        ((TextView) activity.findViewById(R.id.player_duration)).setText(DateFormatter.formatDuration(duration));
    }

    /** The controls in place of the loading indicator. */
    public void showControls()
    {
        if (activity == null)
            return;
        activity.findViewById(R.id.player_controls).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.player_loading).setVisibility(View.GONE);
    }

    /** The play/pause button shows what a tap does. */
    static void updateControls(MediaPlayerManager manager)
    {
        // The pause icon shows only for a prepared, playing player, and play shows otherwise.
        if (manager.activity != null)
            ((ImageButton) manager.activity.findViewById(R.id.player_play_pause)).setImageResource(manager.player != null && !manager.preparing
                    && manager.player.isPlaying() ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
    }

    static void startTimer(MediaPlayerManager manager)
    {
        // Removing first keeps a single pending tick however often the timer starts.
        manager.timerHandler.removeCallbacks(manager.progressRunnable);
        manager.timerHandler.postDelayed(manager.progressRunnable, 1000L);
    }

    static void cancelTimer(MediaPlayerManager manager)
    {
        manager.timerHandler.removeCallbacks(manager.progressRunnable);
    }

    /** The player is prepared. */
    static void markPrepared(MediaPlayerManager manager)
    {
        manager.preparing = false;
    }

    /** The playback notification stays while playback goes on. */
    static void setupNotification(MediaPlayerManager manager)
    {
        // Needs the notification already set through setNotification.
        manager.notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
    }

    /** Drops the notification posted here; MediaService posts it in the foreground. */
    static void removeNotification(MediaPlayerManager manager)
    {
        // Does nothing until a notification manager has been set.
        if (manager.notificationManager != null)
            manager.notificationManager.cancel(NOTIFICATION_ID);
    }

    static void showPlaybackError(MediaPlayerManager manager)
    {
        Toast.makeText(manager.context, R.string.playback_error, Toast.LENGTH_LONG).show();
    }

    private void acquireWakeLock()
    {
        if (wakeLock == null)
        {
            // Built once. A partial lock keeps the CPU running with the screen off.
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WellaRen:player");
            wakeLock.setReferenceCounted(false);
        }
        // Acquired on every call. Without reference counting, repeated acquires need only one
        // release.
        wakeLock.acquire();
    }

    static void releaseWakeLock()
    {
        // Releasing an unheld lock would throw, hence the isHeld check.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    /**
     * These accessors let the listener classes in this package reach the manager's private state.
     */
    static MediaPlayer getPlayer(MediaPlayerManager manager) { return manager.player; }
    static FeedItem getFeedItem(MediaPlayerManager manager) { return manager.feedItem; }
    static Activity getActivity(MediaPlayerManager manager) { return manager.activity; }
    static ApplicationContext getContext(MediaPlayerManager manager) { return manager.context; }
    static String getUrl(MediaPlayerManager manager) { return manager.url; }
    static String getAlternateTitle(MediaPlayerManager manager) { return manager.alternateTitle; }
    static Handler getHandler(MediaPlayerManager manager) { return manager.handler; }
    static Handler getTimerHandler(MediaPlayerManager manager) { return manager.timerHandler; }
    static Runnable getProgressRunnable(MediaPlayerManager manager) { return manager.progressRunnable; }
    static NotificationCompat.Builder getBuilder(MediaPlayerManager manager) { return manager.builder; }
    static void setBuilder(MediaPlayerManager manager, NotificationCompat.Builder builder) { manager.builder = builder; }
    static Notification getNotification(MediaPlayerManager manager) { return manager.notification; }
    static void setNotification(MediaPlayerManager manager, Notification notification) { manager.notification = notification; }
    static NotificationManager getNotificationManager(MediaPlayerManager manager) { return manager.notificationManager; }
    static void setNotificationManager(MediaPlayerManager manager, NotificationManager notificationManager) { manager.notificationManager = notificationManager; }
    static Intent getServiceIntent(MediaPlayerManager manager) { return manager.serviceIntent; }
    static void setServiceIntent(MediaPlayerManager manager, Intent serviceIntent) { manager.serviceIntent = serviceIntent; }
}
