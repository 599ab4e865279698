/*
 * Pager adapter that creates one ImageViewerFragment per image link of an ImagePagerFragment. It
 * passes the link, cookie domain and cookie string in the arguments bundle, under the keys that
 * ImageViewerFragment reads in onCreate.
 */
package com.wellaren.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class ImagePagerAdapter extends FragmentPagerAdapter {

	final ImagePagerFragment fragment;

	public ImagePagerAdapter(FragmentManager fm, ImagePagerFragment fragment) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
    public Fragment getItem(int i) {
		final ImageViewerFragment f = new ImageViewerFragment();
		final Bundle args = new Bundle();
		args.putString("IMAGE_LINK", (String) ImagePagerFragment.getImageLinks(this.fragment)
				.get(i));
		args.putString("COOKIE_DOMAIN", ImagePagerFragment.getCookieDomain(this.fragment));
		args.putString("COOKIE_STRING", ImagePagerFragment.getCookieString(this.fragment));
		f.setArguments(args);
		return f;
    }

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no existing page keeps its place, so every page is
		// recreated after notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public final int getCount() {
		// A null link list gives zero pages instead of throwing.
		return (ImagePagerFragment.getImageLinks(this.fragment) != null) ? ImagePagerFragment
				.getImageLinks(this.fragment).size() : 0;
	}

}
