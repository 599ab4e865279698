package com.wellaren.activity.forum;

import android.os.Bundle;
import android.widget.EditText;

import com.fenrilor.privateread.R;

/** Creates a forum account with the form's name, email and password, which the server checks. */
public final class ForumSignUpActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_up);
		findViewById(R.id.sign_up).setOnClickListener(v -> {
			String name = text(R.id.user_name), email = text(R.id.email), password = text(R.id.password);
			submit(name, password, () -> app().forumDataManager.signUp(moduleId(), name, email, password));
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}
}
