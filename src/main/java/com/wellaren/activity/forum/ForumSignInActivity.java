package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.login.DeleteItemTask;

/** Signs in to the forum with the sign-in form; returns RESULT_OK once signed in. */
public final class ForumSignInActivity extends ForumActivity implements DeleteItemTask.LoginListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app().forumDataManager.getModule(moduleId());
		show(new DeleteItemTask(), savedInstanceState);
	}

	@Override
	public void onLogin(String userName, String password) {
		submit(userName, password, () -> {
			app().forumDataManager.getModule(moduleId());
			return app().forumDataManager.signIn(userName, password);
		});
	}

	@Override
	public void onCancel() {
		finish();
	}
}
