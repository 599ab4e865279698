/*
 * Shows one page of a topic's posts. The creator fills the package-private fields, onResume loads
 * the page in the background, and onPostExecute replaces the post list and the rows together. A
 * long press indexes the post list by row position and goes through the parent TopicFragment.
 */
package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrilor.privateread.R;
import com.wellaren.article.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.Post;
import com.wellaren.data.forum.Topic;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Page pageIndex of a topic's posts, pageSize to a page, newest first when newestFirst says so; each
 * post shows its number among postIds. A moderator's long press on a post opens the moderation menu.
 */
public final class ThreadPageFragment extends BaseFragment {
    int pageSize;
    int pageIndex;
    Long topicId;
    boolean newestFirst;
    /**
     * Post numbers are taken from positions in this list, not from the page offset.
     */
    List<String> postIds;
    private ListView list;
    /**
     * Kept in row order, including any reversal, so a long-pressed row's position is also its
     * index here.
     */
    private List<Post> posts = new ArrayList<Post>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_topics, container, false);
        list = (ListView) view.findViewById(android.R.id.list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                // The parent fragment must be a TopicFragment, or this cast fails.
                TopicFragment owner = (TopicFragment) getParentFragment();
                if (TopicFragment.isModerator(owner)) {
                    TopicFragment.moderate(owner, posts.get(position));
                }
                // The press is consumed only for moderators; for others it goes on to normal
                // handling.
                return TopicFragment.isModerator(owner);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final ApplicationContext app = (ApplicationContext) getActivity().getApplicationContext();
        new BackgroundTask<Void, Void, ApiResult<Topic>>() {
            @Override
            protected Object doInBackground() {
                try {
                    // The offset is pageIndex times pageSize: page 2 with 20 per page asks for
                    // posts 40 to 59.
                    return app.forumDataManager.loadPosts(topicId, new ArrayList<String>(), pageIndex * pageSize, pageSize);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                ApiResult<Topic> result = (ApiResult<Topic>) o;
                // Nothing is touched once the fragment is detached, so a late result is dropped.
                if (!isAdded()) {
                    return;
                }
                posts = result != null && result.success ? result.data.posts : new ArrayList<Post>();
                if (newestFirst) {
                    // Reversal is in place and covers only this page, so page 0 shows its own last
                    // post first.
                    Collections.reverse(posts);
                }
                List<String> rows = new ArrayList<String>();
                for (Post post : posts) {
                    // A post whose id is missing from postIds gets -1 + 1, shown as "#0";
                    // unapproved posts get an extra awaiting-approval line.
                    rows.add(post.author + " · #" + (postIds.indexOf(post.id) + 1) + "\n" + post.text
                            + (post.approved ? "" : "\n" + getString(R.string.forum_awaiting_approval)));
                }
                list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            }
        }.execute();
    }
}
