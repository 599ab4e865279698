/*
 * Turns off the fragment's swipe-refresh spinner when run; since it touches a view, it must run on
 * the main thread.
 */
package com.wellaren.article;

final class ResetRefreshRunnable
implements Runnable
{

	ResetRefreshRunnable(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final ArticleListFragment fragment;

	@Override
	public final void run()
	{
		ArticleListFragment.getSwipeRefresh(fragment).setRefreshing(false);
	}
}
