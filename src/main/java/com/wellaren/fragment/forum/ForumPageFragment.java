/*
 * Fetches every topic of the category, then keeps only this page's slice.
 */
package com.wellaren.fragment.forum;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.data.forum.Topic;
import com.wellaren.service.forum.ApiResult;

import java.util.ArrayList;
import java.util.List;

/** Page position of a category's topics: mode is the category's id, title its name. */
public final class ForumPageFragment extends TimelineFragment {
    ForumModule module;
    int position;
    String title;
    String mode;

    @Override
    ApiResult<List<Topic>> loadTopics(ApplicationContext app) throws Exception {
        moduleId = module.moduleId;
        ApiResult<List<Topic>> result = app.forumDataManager.loadTopics(moduleId, mode);
        if (result.success) {
            // With 45 topics and 20 per page, position 2 keeps indexes 40 to 44 (5 topics) and
            // position 3 starts at 45 and keeps none.
            int from = Math.min(result.data.size(), position * ForumPagerFragment.TOPICS_PER_PAGE);
            // The slice is copied so the result no longer depends on the full list.
            result.data = new ArrayList<Topic>(result.data.subList(from, Math.min(result.data.size(), from + ForumPagerFragment.TOPICS_PER_PAGE)));
        }
        return result;
    }
}
