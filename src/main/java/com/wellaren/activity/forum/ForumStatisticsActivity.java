package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.fragment.forum.ForumInfoFragment;

/** The forum's info rows for the signed-in user. */
public final class ForumStatisticsActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(new ForumInfoFragment(), savedInstanceState);
	}
}
