/*
 * Loads one module's topics on a background task every time the fragment resumes, shows one text
 * row per topic, and opens the tapped topic in TopicFragment. loadTopics runs off the main thread:
 * it reads the fragment arguments, records moduleId and asks the forum data manager for the list.
 * onPostExecute then swaps in the new topics and builds the rows in the same order. That keeps
 * each list position equal to its index in topics, which is what the click handler relies on.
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
import com.wellaren.context.forum.DisplayMode;
import com.wellaren.data.forum.Topic;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of ARG_DISPLAY_MODE (for the user of ARG_USER_NAME and ARG_USER_ID where the mode
 * names one), read from the server each time the list is shown; a tap opens the topic.
 */
public class TimelineFragment extends BaseFragment {
    private ListView list;
    /**
     * Set by loadTopics on the background thread and read by the click handler; it stays 0 until
     * the first load has run.
     */
    long moduleId;
    private List<Topic> topics = new ArrayList<Topic>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_topics, container, false);
        list = (ListView) view.findViewById(android.R.id.list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // position indexes topics directly because the rows were built from this same list
                // in order.
                TopicFragment.open(getActivity(), moduleId, topics.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application context is taken on the main thread before the task starts, so the
        // background work never calls getActivity().
        final ApplicationContext app = (ApplicationContext) getActivity().getApplicationContext();
        new BackgroundTask<Void, Void, ApiResult<List<Topic>>>() {
            @Override
            protected Object doInBackground() {
                try {
                    return loadTopics(app);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // A failed load is logged and turned into null, which onPostExecute shows as
                    // an empty list.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                ApiResult<List<Topic>> result = (ApiResult<List<Topic>>) o;
                List<String> rows = new ArrayList<String>();
                // A null result or a result with success false both become an empty list, so the
                // empty view shows instead of stale rows.
                topics = result != null && result.success ? result.data : new ArrayList<Topic>();
                for (Topic topic : topics) {
                    rows.add(row(topic));
                }
                // The fragment may have been detached while the load ran; then no adapter is set,
                // though topics has already been replaced.
                if (isAdded()) {
                    list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                }
            }
        }.execute();
    }

    /** The topics the list shows, read off the main thread. */
    ApiResult<List<Topic>> loadTopics(ApplicationContext app) throws Exception {
        Bundle args = getArguments();
        moduleId = args.getLong("ARG_MODULE_ID");
        return app.forumDataManager.loadTopics(moduleId, (DisplayMode) args.getSerializable("ARG_DISPLAY_MODE"),
                args.getString("ARG_USER_NAME"), args.getString("ARG_USER_ID"));
    }

    /** A topic's row: title, author and number of posts. */
    public static String row(Topic topic) {
        return topic.title + "\n" + topic.author + " · " + topic.postCount;
    }
}
