/*
 * Lists the signed-in user's conversations in a forum module as text rows. onCreate hands showRows
 * a Callable that loads the conversations for moduleId() through the forum data manager. It also
 * hands it a Rows formatter that turns the loaded list into one string per conversation.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellaren.data.forum.Conversation;
import com.wellaren.data.forum.Post;
import com.wellaren.service.forum.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The signed-in user's conversations: title, members and their messages. */
public final class ForumConversationActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(new Callable<ApiResult<List<Conversation>>>() {
			@Override
			public ApiResult<List<Conversation>> call() throws Exception {
				return app().forumDataManager.loadConversations(moduleId());
			}
		}, new Rows<List<Conversation>>() {
			@Override
			public List<String> of(List<Conversation> conversations) {
				List<String> rows = new ArrayList<String>();
				for (Conversation conversation : conversations) {
					// Each row starts with the title, then a line with the members joined by
					// commas; for example, members a and b give "a, b".
					StringBuilder row = new StringBuilder(conversation.title).append('\n').append(TextUtils.join(", ", conversation.members));
					// Each message adds its own "author: text" line, so a conversation with two
					// messages gives a four-line row.
					for (Post message : conversation.messages) {
						row.append('\n').append(message.author).append(": ").append(message.text);
					}
					rows.add(row.toString());
				}
				return rows;
			}
		});
	}
}
