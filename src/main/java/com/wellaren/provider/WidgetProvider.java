/*
 * Draws the home-screen widget: onUpdate redraws each widget id starting at offset 0, and
 * updateWidget puts the app name from the metadata in the title, then writes into the item slots
 * the titles of up to three items from the data store's getLatestItems.
 */
package com.wellaren.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.fenrilor.privateread.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.FeedItem;
import com.wellaren.util.ErrorLogger;

import java.sql.SQLException;
import java.util.List;

/** The home-screen widget: the app's name and the titles of the newest articles. */
public class WidgetProvider extends AppWidgetProvider
{
	/**
	 * One view per item; its length also sets how many items are asked for.
	 */
	private static final int[] ITEM_VIEWS = { R.id.widget_item1, R.id.widget_item2, R.id.widget_item3 };

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for (int appWidgetId : appWidgetIds)
			updateWidget(context, appWidgetManager, appWidgetId, 0);
	}

	/** Shows the newest articles not deleted, from offset on. */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int offset)
	{
		ApplicationContext app = (ApplicationContext) context.getApplicationContext();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widget_title, app.metadata.MetadataApplication.AppName);
		try
		{
			List<FeedItem> items = app.dataStore.getLatestItems(offset, ITEM_VIEWS.length);
			// With two items, slot three gets empty text, which clears any stale title.
			for (int i = 0; i < ITEM_VIEWS.length; i++)
				views.setTextViewText(ITEM_VIEWS[i], i < items.size() ? items.get(i).getTitle() : "");
		}
		catch (SQLException e)
		{
			ErrorLogger.log(e);
		}
		// Reached after a failed query too, so the title still shows.
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
