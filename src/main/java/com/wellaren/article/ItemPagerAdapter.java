/*
 * Pages over the shared article list. Each page is a new ArticleFragment given only its index. The
 * page count follows the list size, or zero when the list is null. POSITION_NONE rebuilds every
 * page on notifyDataSetChanged, for example after DeleteItemTask removes an item.
 */
package com.wellaren.article;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class ItemPagerAdapter extends FragmentPagerAdapter {
	final ArticlePagerFragment fragment;

	public ItemPagerAdapter(FragmentManager fm, ArticlePagerFragment fragment) {
		super(fm);
		this.fragment = fragment;
	}
	
	@Override
    public Fragment getItem(int i) {
		ArticleFragment articleFragment = new ArticleFragment();
	    articleFragment.position = i;
		return articleFragment;
    }

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public final int getCount() {
		return (ArticlePagerFragment.getAppContext(this.fragment)
				.articleList.items != null) ? ArticlePagerFragment
				.getAppContext(this.fragment)
				.articleList.items.size() : 0;
	}

}
