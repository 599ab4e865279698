package com.wellaren.ads;

import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.wellaren.context.ApplicationContext;
import com.wellaren.metadata.MetadataApplication;

/**
 * Sends screen views to two Google Analytics trackers: the app's (primary) and its user's
 * (secondary), from the metadata's tracking ids. A tracker without an id stays null.
 */
public final class AnalyticsTracker
{
    Tracker primaryTracker;
    Tracker secondaryTracker;

    public AnalyticsTracker(ApplicationContext context)
    {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        MetadataApplication application = context.metadata.MetadataApplication;
        if (!TextUtils.isEmpty(application.GaTrackingId))
            primaryTracker = analytics.newTracker(application.GaTrackingId);
        if (!TextUtils.isEmpty(application.UserGaTrackingId))
            secondaryTracker = analytics.newTracker(application.UserGaTrackingId);
    }

    /** Sends the view of the named screen off the main thread. */
    public void sendScreenView(String screenName)
    {
        new ScreenViewTask(this, screenName).execute();
    }
}
