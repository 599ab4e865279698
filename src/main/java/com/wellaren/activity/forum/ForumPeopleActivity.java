/*
 * Lists a forum module's members as text rows. onCreate passes showRows a Callable that loads the
 * people for moduleId() and a formatter that gives one row per user.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

import com.fenrilor.privateread.R;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.service.forum.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The forum's members, moderators marked. */
public final class ForumPeopleActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(new Callable<ApiResult<List<ForumModule.User>>>() {
			@Override
			public ApiResult<List<ForumModule.User>> call() throws Exception {
				return app().forumDataManager.loadPeople(moduleId());
			}
		}, new Rows<List<ForumModule.User>>() {
			@Override
			public List<String> of(List<ForumModule.User> people) {
				List<String> rows = new ArrayList<String>();
				for (ForumModule.User user : people) {
					// A moderator's row gets a second line with the localized forum_moderator
					// string; every other row holds only the user name.
					rows.add(user.userName + (user.moderator ? "\n" + getString(R.string.forum_moderator) : ""));
				}
				return rows;
			}
		});
	}
}
