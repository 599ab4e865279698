/*
 * Deletes one article on a background thread if its feed permits deletion, then removes it from
 * the adapter and the session list on the main thread. When the adapter becomes empty, the empty
 * view replaces the list and loading views. The header, article reload and counts are updated even
 * if the removal step throws.
 */
package com.wellaren.article;

import android.view.View;

import com.wellaren.data.FeedItem;
import com.wellaren.metadata.MetadataModuleFeed;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class DeleteArticleTask extends
	BackgroundTask
{

	public DeleteArticleTask(ArticleListFragment fragment, FeedItem feedItem)
	{
		super();
		this.fragment = fragment;
		this.feedItem = feedItem;
	}

	/**
	 * Item fixed when the task is built; used both for the database delete and the in-memory
	 * removal.
	 */
	private FeedItem feedItem;
	final ArticleListFragment fragment;

	@Override
	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute((Void) obj);
		try
		{
			// Removal from the adapter and session list happens whether or not deleteArticle
			// deleted the database row.
			ArticleListFragment.getAdapter(fragment).remove(feedItem);
			fragment.appContext.session.articleItems.remove(feedItem);
			if (ArticleListFragment.getAdapter(fragment).getCount() == 0)
			{
				ArticleListFragment.getEmptyView(fragment).setVisibility(
						View.VISIBLE);
				ArticleListFragment.getListView(fragment).setVisibility(
						View.GONE);
				ArticleListFragment.getLoadingView(fragment).setVisibility(
						View.GONE);
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		fragment.updateHeader();
		ArticleListFragment.reloadArticles(fragment);
		ArticleListFragment.updateCounts(fragment);
	}

	private Void deleteArticle()
	{
		try
		{
			MetadataModuleFeed metadatafeed = (MetadataModuleFeed) fragment.appContext.session.metadataFeeds
					.get(feedItem.getFeed().getFeedId());
			// A feed without a metadata entry counts as deletable.
			if (metadatafeed == null || metadatafeed.IsAllowDelete)
			{
				fragment.appContext.dataStore.deleteItem(feedItem);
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
		return deleteArticle();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		ArticleListFragment.showLoading(fragment);
	}
}
