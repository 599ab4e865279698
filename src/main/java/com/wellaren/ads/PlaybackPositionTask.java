/*
 * Saves a playback position for the current feed item in a background task. The position is
 * captured at construction, while the player and feed item are read from the MediaPlayerManager
 * when the task runs. Nothing is saved if either of them is null. The write goes through
 * SavePlaybackPositionTransaction inside an ORMLite transaction, and any exception is logged, with
 * the task returning null.
 */
package com.wellaren.ads;

import com.j256.ormlite.misc.TransactionManager;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getContext;
import static com.wellaren.ads.MediaPlayerManager.getFeedItem;
import static com.wellaren.ads.MediaPlayerManager.getPlayer;

final class PlaybackPositionTask extends BackgroundTask<Void, Void, Void>
{
    final MediaPlayerManager manager;
    private int              position;
    
    @Override
    protected final Object doInBackground()
    {
        return this.savePosition();
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
    
    public PlaybackPositionTask(final MediaPlayerManager manager, final int position)
    {
        super();
        this.manager = manager;
        this.position = position;
    }
    
    private Void savePosition()
    {
        try
        {
            if (getPlayer(this.manager) != null && getFeedItem(this.manager) != null) {
                final DataStore dataStore = getContext(this.manager).dataStore;
                final Long feedItemId = getFeedItem(this.manager).getFeedItemId();
                final Integer currentPosition = this.position;
                try {
                    // callInTransaction commits only if the callable completes; an exception rolls
                    // the transaction back and is logged by the inner catch.
                    TransactionManager.callInTransaction(dataStore.databaseHelper.getConnectionSource(), new SavePlaybackPositionTransaction(dataStore, currentPosition, feedItemId));
                }
                catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
        return null;
    }
}
