package com.wellaren.activity.forum;

import android.os.Bundle;

import com.fenrilor.privateread.R;
import com.wellaren.data.forum.ForumModule;

import java.util.ArrayList;
import java.util.List;

/** The forum's members, moderators marked. */
public final class ForumPeopleActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(() -> app().forumDataManager.loadPeople(moduleId()), people -> {
			List<String> rows = new ArrayList<String>();
			for (ForumModule.User user : people) {
				rows.add(user.userName + (user.moderator ? "\n" + getString(R.string.forum_moderator) : ""));
			}
			return rows;
		});
	}
}
