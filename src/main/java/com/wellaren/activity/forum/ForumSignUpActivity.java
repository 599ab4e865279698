/*
 * Shows the sign-up form. When the sign_up button is pressed, it reads the name, email and
 * password fields and submits a Callable that creates the account for moduleId() through the forum
 * data manager.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilor.privateread.R;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.service.forum.ApiResult;

import java.util.concurrent.Callable;

/** Creates a forum account with the form's name, email and password, which the server checks. */
public final class ForumSignUpActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_up);
		findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read on each press, so the values are whatever they hold at that
				// moment. They are final so that the Callable can capture them.
				final String name = text(R.id.user_name), email = text(R.id.email), password = text(R.id.password);
				submit(name, password, new Callable<ApiResult<ForumModule.User>>() {
					@Override
					public ApiResult<ForumModule.User> call() throws Exception {
						return app().forumDataManager.signUp(moduleId(), name, email, password);
					}
				});
			}
		});
	}

	/**
	 * The id must name an EditText in forum_sign_up; any other view type throws ClassCastException
	 * here.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}
}
