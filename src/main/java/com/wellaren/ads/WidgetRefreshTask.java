/*
 * Redraws every app widget of WidgetProvider in a background task, using the context held by the
 * WidgetUpdater.
 */
package com.wellaren.ads;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.wellaren.task.BackgroundTask;
import com.wellaren.provider.WidgetProvider;
import com.wellaren.util.ErrorLogger;

final class WidgetRefreshTask extends BackgroundTask<Void, Void, Void>
{
    final WidgetUpdater updater;
    
    @Override
    protected final Object doInBackground()
    {
        return this.refreshWidgets();
    }
    
    WidgetRefreshTask(final WidgetUpdater updater)
    {
        super();
        this.updater = updater;
    }
    
    private Void refreshWidgets()
    {
        try
        {
            final ComponentName componentName = new ComponentName(this.updater.context, WidgetProvider.class);
            final AppWidgetManager instance = AppWidgetManager.getInstance(this.updater.context);
            // The ids are looked up on each run, so widgets added or removed since the last
            // refresh are handled; with no widgets the loop does nothing. Any exception stops the
            // remaining updates and is logged.
            for (final int appWidgetId : instance.getAppWidgetIds(componentName)) {
                WidgetProvider.updateWidget(this.updater.context, instance, appWidgetId, 0);
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
        return null;
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
