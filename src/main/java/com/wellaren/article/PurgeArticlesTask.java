/*
 * Removes, on a background thread, every session article whose feed allows deletion, passing the
 * selection to the data store's DeleteItemsTransaction inside an ORMLite transaction. The loading
 * view is shown first, and afterwards the fragment is refreshed, articles reloaded and counts
 * updated, but only while the fragment is still added. Failures are logged at each phase.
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

final class PurgeArticlesTask extends
	BackgroundTask
{

	PurgeArticlesTask(ArticleListFragment fragment)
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
			// The fragment may have been detached while the task ran; then the refresh steps are
			// skipped.
			if (fragment.isAdded())
			{
				fragment.refresh();
				ArticleListFragment.reloadArticles(fragment);
				ArticleListFragment.updateCounts(fragment);
			}
			return;
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	private Void purgeArticles()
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
				// A feed without a metadata entry counts as deletable; the session list itself is
				// not changed here.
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
			// No transaction is opened when nothing is selected.
			if (list.size() != 0)
			{
				try
				{
					// Same selection as ClearArticlesTask but DeleteItemsTransaction instead of
					// the batch variant; an exception is logged and the task still returns
					// normally.
					TransactionManager.callInTransaction(
							dataSource.databaseHelper.getConnectionSource(),
							dataSource.new DeleteItemsTransaction(list));
				}
				catch (Exception exception)
				{
					ErrorLogger.log(exception);
				}
			}
		}
		catch (Exception exception1)
		{
			ErrorLogger.log(exception1);
		}
		return null;
	}

	@Override
	protected final Object doInBackground()
	{
		return purgeArticles();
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
