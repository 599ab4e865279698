package com.wellaren.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the Application for AppConstants.ACTION_FEED_UPDATED: when a sync has stored a
 * changed feed, WidgetRefreshTask redraws the placed widgets.
 */
public final class WidgetUpdater extends BroadcastReceiver
{
    final Context context;

    public WidgetUpdater(Context context)
    {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        new WidgetRefreshTask(this).execute();
    }
}
