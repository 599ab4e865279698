/*
 * Searches a forum module and lists the matching topics, then the matching posts; tapping a topic
 * row opens that topic. The loader reads the query from the ARG_SEARCH_QUERY extra and passes it,
 * with the shared posts list, to search. The formatter reads posts after the load, so the rows
 * include whatever search put there. The formatter also copies the returned topics into the shared
 * topics list, which the click listener uses to turn a row position back into a Topic.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellaren.data.forum.Post;
import com.wellaren.data.forum.Topic;
import com.wellaren.fragment.forum.TimelineFragment;
import com.wellaren.fragment.forum.TopicFragment;
import com.wellaren.service.forum.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The topics and then the posts matching ARG_SEARCH_QUERY; a tap on a topic opens it. */
public final class ForumSearchActivity extends ForumActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<Topic> topics = new ArrayList<Topic>();
		final List<Post> posts = new ArrayList<Post>();
		showRows(new Callable<ApiResult<List<Topic>>>() {
			@Override
			public ApiResult<List<Topic>> call() throws Exception {
				return app().forumDataManager.search(moduleId(), getIntent().getStringExtra("ARG_SEARCH_QUERY"), posts);
			}
		}, new Rows<List<Topic>>() {
			@Override
			public List<String> of(List<Topic> found) {
				// Topic rows come before post rows, so row i (for i below topics.size()) is
				// topics.get(i).
				topics.addAll(found);
				List<String> rows = new ArrayList<String>();
				for (Topic topic : found) {
					rows.add(TimelineFragment.row(topic));
				}
				for (Post post : posts) {
					rows.add(post.author + ": " + post.text);
				}
				return rows;
			}
		}).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// Positions at or past topics.size() are post rows and do nothing; for example,
				// with 3 topics and 2 posts, positions 3 and 4 are ignored.
				if (position < topics.size()) {
					TopicFragment.open(ForumSearchActivity.this, moduleId(), topics.get(position));
				}
			}
		});
	}
}
