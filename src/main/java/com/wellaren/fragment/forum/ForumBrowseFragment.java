/*
 * Lists the categories of the module named by the "ModuleId" argument. onCreateView builds the
 * list and its tap handler, and every onResume starts a background load that replaces the category
 * list and the rows together. A tap indexes the category list by row position, so both lists must
 * stay in the same order.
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
import com.wellaren.data.forum.Category;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's categories with their topic counts (the module of the "ModuleId" argument), read
 * from the server each time they are shown; a tap pages through the category's topics.
 */
public final class ForumBrowseFragment extends BaseFragment {
    private ApplicationContext app;
    private ListView list;
    /**
     * Rows are built from this list in order, so a tapped row's position is also its index here.
     */
    private List<Category> categories = new ArrayList<Category>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (ApplicationContext) getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.forum_topics, container, false);
        list = (ListView) view.findViewById(android.R.id.list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The module is looked up again on every tap rather than kept from onCreateView.
                ForumPagerFragment.open(getActivity(), app.forumDataManager.getModule(getArguments().getLong("ModuleId")), categories.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new BackgroundTask<Void, Void, ApiResult<List<Category>>>() {
            @Override
            protected Object doInBackground() {
                try {
                    // Any exception is logged and turned into null, which onPostExecute handles
                    // like a failed result.
                    return app.forumDataManager.loadCategories(getArguments().getLong("ModuleId"));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                ApiResult<List<Category>> result = (ApiResult<List<Category>>) o;
                // A null or unsuccessful result leaves an empty list, so the list's empty view
                // shows.
                categories = result != null && result.success ? result.data : new ArrayList<Category>();
                List<String> rows = new ArrayList<String>();
                for (Category category : categories) {
                    // A category named General with 12 topics becomes "General (12)".
                    rows.add(category.name + " (" + category.topicCount + ")");
                }
                // The result can arrive after the fragment is detached, when getActivity would
                // give no activity, so the adapter is only set while the fragment is added.
                if (isAdded()) {
                    list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                }
            }
        }.execute();
    }
}
