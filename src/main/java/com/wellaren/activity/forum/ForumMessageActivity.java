package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.data.forum.Message;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's messages: subject, sender and recipient, text. */
public final class ForumMessageActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(() -> app().forumDataManager.loadMessages(moduleId()), messages -> {
			List<String> rows = new ArrayList<String>();
			for (Message message : messages) {
				rows.add(message.subject + "\n" + message.from + " → " + message.to + "\n" + message.text);
			}
			return rows;
		});
	}
}
