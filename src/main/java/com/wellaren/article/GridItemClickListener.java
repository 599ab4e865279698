/*
 * Opens the article at the clicked grid position by looking up the fragment's item at that index
 * and passing it to openArticle.
 */
package com.wellaren.article;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	GridItemClickListener(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final ArticleListFragment fragment;

	@Override
	public final void onItemClick(AdapterView itemName, View view, int i,
			long l)
	{
		ArticleListFragment.openArticle(fragment, ArticleListFragment.getItemAt(fragment, i));
	}
}
