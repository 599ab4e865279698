package com.wellaren.activity.forum;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellaren.data.forum.Conversation;
import com.wellaren.data.forum.Post;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's conversations: title, members and their messages. */
public final class ForumConversationActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(() -> app().forumDataManager.loadConversations(moduleId()), conversations -> {
			List<String> rows = new ArrayList<String>();
			for (Conversation conversation : conversations) {
				StringBuilder row = new StringBuilder(conversation.title).append('\n').append(TextUtils.join(", ", conversation.members));
				for (Post message : conversation.messages) {
					row.append('\n').append(message.author).append(": ").append(message.text);
				}
				rows.add(row.toString());
			}
			return rows;
		});
	}
}
