package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.data.forum.Post;
import com.wellaren.data.forum.Topic;
import com.wellaren.fragment.forum.TimelineFragment;
import com.wellaren.fragment.forum.TopicFragment;

import java.util.ArrayList;
import java.util.List;

/** The topics and then the posts matching ARG_SEARCH_QUERY; a tap on a topic opens it. */
public final class ForumSearchActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<Topic> topics = new ArrayList<Topic>();
		final List<Post> posts = new ArrayList<Post>();
		showRows(() -> app().forumDataManager.search(moduleId(), getIntent().getStringExtra("ARG_SEARCH_QUERY"), posts), found -> {
			topics.addAll(found);
			List<String> rows = new ArrayList<String>();
			for (Topic topic : found) {
				rows.add(TimelineFragment.row(topic));
			}
			for (Post post : posts) {
				rows.add(post.author + ": " + post.text);
			}
			return rows;
		}).setOnItemClickListener((parent, row, position, id) -> {
			if (position < topics.size()) {
				TopicFragment.open(this, moduleId(), topics.get(position));
			}
		});
	}
}
