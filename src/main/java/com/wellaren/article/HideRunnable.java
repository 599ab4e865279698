package com.wellaren.article;

import android.support.v7.app.AppCompatActivity;

/** Hides the action bar of the image viewer, unless its menu is open again or it is gone. */
final class HideRunnable implements Runnable {

	final ImageViewerFragment fragment;

	HideRunnable(ImageViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded() && !fragment.menuVisible
				&& ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().isShowing()) {
			fragment.onViewTap(null, 0, 0);
		}
	}
}
