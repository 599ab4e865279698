/*
 * Page change listener for the home tabs; all three callbacks are empty, so registering it does
 * nothing.
 */
package com.wellaren.article;

import android.support.v4.view.ViewPager;

final class TabsPageListener implements ViewPager.OnPageChangeListener {
	final HomeFragment fragment;

	TabsPageListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
	}
}
