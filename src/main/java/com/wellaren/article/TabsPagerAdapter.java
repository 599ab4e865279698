/*
 * Builds the home tab pages from two parallel lists in HomeFragment. The titles supply the page
 * titles and the count, and the types choose the fragment class for each position. Every page gets
 * an empty arguments bundle and is retained across configuration changes.
 */
package com.wellaren.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellaren.fragment.forum.FeedTabsFragment;

public final class TabsPagerAdapter extends FragmentPagerAdapter {

	final HomeFragment fragment;

	public TabsPagerAdapter(FragmentManager fm, HomeFragment fragment) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// The titles list sets the count, so the types list needs at least as many entries for
		// getItem to index.
		return (CharSequence) HomeFragment.getTabTitles(this.fragment)
				.get(position);
	}

	@Override
	public final int getCount() {
		return HomeFragment.getTabTitles(this.fragment).size();
	}

	@Override
	public final Fragment getItem(int arg0) {
		Fragment fragment = null;
		// Type names are matched exactly and case-sensitively against "Feed", "Podcast" and
		// "Forum". Anything else, for example "feed", gets a DefaultTabFragment.
		String tabName = (String) HomeFragment.getTabTypes(this.fragment)
				.get(arg0);
		if (tabName.equals("Feed")) {
			ArticleListFragment o = new ArticleListFragment();
			o.setArguments(new Bundle());
			o.setRetainInstance(true);
			fragment = o;
		} else if (tabName.equals("Podcast")) {
			PodcastTabFragment o = new PodcastTabFragment();
			o.setArguments(new Bundle());
			o.setRetainInstance(true);
			fragment = o;
		} else if (tabName.equals("Forum")) {
			FeedTabsFragment o = new FeedTabsFragment();
			o.setArguments(new Bundle());
			o.setRetainInstance(true);
			fragment = o;
		} else {
			DefaultTabFragment o = new DefaultTabFragment();
			o.setArguments(new Bundle());
			o.setRetainInstance(true);
			fragment = o;
		}

		return fragment;
	}

}
