package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.fragment.forum.ForumTabsFragment;

/** A user's profile (ARG_USER_NAME, ARG_USER_ID): info and the user's topics and replies. */
public final class ForumProfileActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(new ForumTabsFragment(), savedInstanceState);
	}
}
