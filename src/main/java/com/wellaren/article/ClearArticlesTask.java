/*
 * Deletes, on a background thread, every session article whose feed allows deletion, as one batch
 * inside an ORMLite transaction. The fragment shows its loading view before the work starts, and
 * afterwards it refreshes, reloads articles and updates counts. A failure in any phase is logged
 * and does not stop the later phases.
 */
package com.wellaren.article;

import com.wellaren.ads.DataStore;
import com.wellaren.data.FeedItem;
import com.wellaren.metadata.MetadataModuleFeed;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;
import com.j256.ormlite.misc.TransactionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ClearArticlesTask extends
	BackgroundTask
{

	ClearArticlesTask(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final ArticleListFragment fragment;

	@Override
	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute((Void) obj);
		try
		{
			fragment.refresh();
			ArticleListFragment.reloadArticles(fragment);
			ArticleListFragment.updateCounts(fragment);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	/**
	 * An item whose feed has no metadata entry counts as deletable; the session list is only read
	 * here, not changed.
	 */
	private Void clearArticles()
	{
		try
		{
			List list = new ArrayList<FeedItem>();
			Iterator iterator = fragment.appContext.session.articleItems
					.iterator();
			do
			{
				if (!iterator.hasNext())
				{
					break;
				}
				FeedItem item = (FeedItem) iterator.next();
				MetadataModuleFeed metadatafeed = (MetadataModuleFeed) fragment.appContext.session.metadataFeeds
						.get(item.getFeed().getFeedId());
				// items of feeds that forbid deletion are kept
				if (metadatafeed == null || metadatafeed.IsAllowDelete)
				{
					list.add(item);
				}
			}
			while (true);

			DataStore dataSource = fragment.appContext.dataStore;
			// An empty selection skips the database entirely.
			if (list.size() != 0)
			{
				try
				{
					// The batch runs in one database transaction; an exception from it is logged
					// and the task still returns normally.
					TransactionManager.callInTransaction(
							dataSource.databaseHelper.getConnectionSource(),
							dataSource.new DeleteItemsBatchTransaction(list));
				}
				catch (Exception ex)
				{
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

	@Override
	protected final Object doInBackground()
	{
		return clearArticles();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		try
		{
			ArticleListFragment.showLoading(fragment);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}
}
