/*
 * Loads the owner topic's posts through the forum data manager and then moves the topic pager to
 * the page holding the last post. onPreExecute shows progress, and loadPosts makes the request. If
 * the fragment is still added, onPostExecute hides the progress, sets the thread position to the
 * last post and derives the page from it. It then clamps that page, refreshes the adapter and
 * moves both the pager and its strip there.
 */
package com.wellaren.fragment.forum;

import com.wellaren.activity.MainActivity;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class LoadPostsTask extends BackgroundTask<Void, Void, Void> {
    final TopicFragment owner;

    LoadPostsTask(final TopicFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground() {
        return loadPosts();
    }

    private Void loadPosts() {
        try {
            // Errors are logged and swallowed, so onPostExecute still runs and redraws with whatever
            // data is present.
            TopicFragment.getApp(this.owner).forumDataManager.loadPosts(TopicFragment.getTopicId(this.owner).longValue(), TopicFragment.getPostIds(this.owner), 0, 1);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        super.onPostExecute(o);
        if (this.owner.isAdded()) {
            TopicFragment.hideProgress(this.owner);
            // The position is set to the last post, postCount - 1; with 45 posts it becomes 44,
            // which then gives page 2 at 20 per page.
            if (TopicFragment.getThread(this.owner).postCount - 1 != TopicFragment.getThread(this.owner).position) {
                TopicFragment.getThread(this.owner).position = TopicFragment.getThread(this.owner).postCount - 1;
            }
            if (TopicFragment.getPostsAdapter(this.owner) != null) {
                if (TopicFragment.getThread(this.owner) != null) {
                    // Integer division on the zero-based position gives the zero-based page. With
                    // 20 per page, position 44 gives 44 / 20 = 2.
                    TopicFragment.setCurrentPage(this.owner, TopicFragment.getThread(this.owner).position / TopicFragment.getPostsPerPage(this.owner));
                } else {
                    TopicFragment.setCurrentPage(this.owner, 0);
                }
                // Clamps the page to the last one; with 3 pages any page above 2 becomes 2, and
                // with a page count of 0 the page becomes -1.
                if (TopicFragment.getCurrentPage(this.owner) > TopicFragment.getPageCount(this.owner) - 1) {
                    TopicFragment.setCurrentPage(this.owner, TopicFragment.getPageCount(this.owner) - 1);
                }
                TopicFragment.getPostsAdapter(this.owner).notifyDataSetChanged();
                // The pager and the strip are both set from the same stored page, so they show the
                // same index.
                TopicFragment.getPager(this.owner).setCurrentItem(TopicFragment.getCurrentPage(this.owner));
                TopicFragment.getPagerStrip(this.owner).setCurrentItem(TopicFragment.getCurrentPage(this.owner));
                if (this.owner.getActivity() instanceof MainActivity) {
                    ((MainActivity)this.owner.getActivity()).translateToolbar(0.0f, false);
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        TopicFragment.showProgress(this.owner);
    }
}
