/*
 * Shows the sign-in form and reacts to its callbacks: onLogin submits the user name and password
 * through the forum data manager, and onCancel closes the screen. The module for moduleId() is
 * fetched in onCreate and again inside the submitted Callable, before signIn runs.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.data.forum.ForumModule;
import com.wellaren.login.ForumSignInFragment;
import com.wellaren.service.forum.ApiResult;

import java.util.concurrent.Callable;

/** Signs in to the forum with the sign-in form; returns RESULT_OK once signed in. */
public final class ForumSignInActivity extends ForumActivity implements ForumSignInFragment.LoginListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app().forumDataManager.getModule(moduleId());
		show(new ForumSignInFragment(), savedInstanceState);
	}

	@Override
	public void onLogin(final String userName, final String password) {
		submit(userName, password, new Callable<ApiResult<ForumModule.User>>() {
			@Override
			public ApiResult<ForumModule.User> call() throws Exception {
				app().forumDataManager.getModule(moduleId());
				return app().forumDataManager.signIn(userName, password);
			}
		});
	}

	@Override
	public void onCancel() {
		// Cancelling just finishes the activity; no result is set here.
		finish();
	}
}
