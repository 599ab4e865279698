package com.wellaren.activity;

import android.support.v4.app.Fragment;

/** A fragment that holds the reader's screen in MainActivity; see MainActivity.bindFragment. */
public final class MainFragmentBinder {
	final MainActivity activity;
	final Fragment fragment;

	public MainFragmentBinder(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
}
