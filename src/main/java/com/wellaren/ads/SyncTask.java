/*
 * Runs a sync in a background task. It waits for the manager's queue to empty, purges the data
 * store, then calls startSync with the module id and force flag given at construction.
 */
package com.wellaren.ads;

import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.SyncManager.getContext;

final class SyncTask extends BackgroundTask<Void, Void, Void>
{
    final SyncManager manager;
    private Long      moduleId;
    private boolean   clearCache;
    private boolean   waitForQueue;
    private boolean   forceSync;
    
    public SyncTask(final SyncManager manager, final Long moduleId, final boolean forceSync)
    {
        super();
        // clearCache and waitForQueue are only ever set here, to true, so every run waits and
        // purges.
        this.moduleId = null;
        this.clearCache = true;
        this.waitForQueue = true;
        this.forceSync = true;
        this.manager = manager;
        this.moduleId = moduleId;
        this.forceSync = forceSync;
    }
    
    @Override
    protected final void onPostExecute(final Object o)
    {
    }
    
    @Override
    protected final Object doInBackground()
    {
        return this.runSync();
    }
    
    private Void runSync()
    {
        try
        {
            if (this.waitForQueue)
            {
                // syncing stays true while the queue is polled once a second and is reset once the
                // queue is empty; if the queue never empties, the task never returns.
                this.manager.syncing = true;
                while (this.manager.queue.size() > 0) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ErrorLogger.log(ex);
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        ErrorLogger.log(outOfMemoryError);
                    }
                }
                this.manager.syncing = false;
            }
            // The purge happens before startSync so the new sync begins from a cleared store.
            if (this.clearCache) {
                getContext(this.manager).dataStore.purge();
            }
            this.manager.startSync(this.moduleId, this.forceSync);
        }
        catch (Exception ex2)
        {
            ErrorLogger.log(ex2);
        }
        return null;
    }
}
