/*
 * Lists a forum module's messages as text rows. onCreate gives showRows a Callable that loads the
 * messages for moduleId() and a Rows formatter that builds one string per message.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.data.forum.Message;
import com.wellaren.service.forum.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The signed-in user's messages: subject, sender and recipient, text. */
public final class ForumMessageActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(new Callable<ApiResult<List<Message>>>() {
			@Override
			public ApiResult<List<Message>> call() throws Exception {
				return app().forumDataManager.loadMessages(moduleId());
			}
		}, new Rows<List<Message>>() {
			@Override
			public List<String> of(List<Message> messages) {
				List<String> rows = new ArrayList<String>();
				for (Message message : messages) {
					// Each row has three lines: the subject, then sender → recipient, then the
					// text. String concatenation prints "null" for any field that is null.
					rows.add(message.subject + "\n" + message.from + " → " + message.to + "\n" + message.text);
				}
				return rows;
			}
		});
	}
}
