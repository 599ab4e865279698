/*
 * Reports one screen view to up to two analytics trackers in a background task.
 */
package com.wellaren.ads;

import com.google.android.gms.analytics.HitBuilders;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class ScreenViewTask extends BackgroundTask<Void, Void, Void>
{
    final AnalyticsTracker tracker;
    String              screenName;
    
    @Override
    protected final Object doInBackground()
    {
        return this.sendScreenViews();
    }
    
    public ScreenViewTask(final AnalyticsTracker tracker, final String screenName)
    {
        super();
        this.tracker = tracker;
        this.screenName = screenName;
    }
    
    private Void sendScreenViews()
    {
        try
        {
            // Each tracker has its own try block, so an error on the primary tracker does not stop
            // the hit to the secondary one; a null tracker is skipped.
            if (this.tracker.primaryTracker != null)
            {
                // The screen name is set on the tracker before sending so the built AppView hit is
                // attributed to it.
                this.tracker.primaryTracker.setScreenName(this.screenName);
                this.tracker.primaryTracker.send(new HitBuilders.AppViewBuilder().build());
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
        try
        {
            if (this.tracker.secondaryTracker != null)
            {
                this.tracker.secondaryTracker.setScreenName(this.screenName);
                this.tracker.secondaryTracker.send(new HitBuilders.AppViewBuilder().build());
            }
        }
        catch (Exception ex2)
        {
            ErrorLogger.log(ex2);
        }
        return null;
    }
}
