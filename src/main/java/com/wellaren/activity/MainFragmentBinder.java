package com.wellaren.activity;

import android.support.v4.app.Fragment;

/** Binds a fragment shown in MainActivity to it. */
public final class MainFragmentBinder {
	public final MainActivity activity;
	public final Fragment fragment;

	public MainFragmentBinder(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
}
