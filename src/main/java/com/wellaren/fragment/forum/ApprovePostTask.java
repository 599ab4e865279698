/*
 * Sends an approval for one post target of the owner's topic through the forum data manager and
 * shows a toast only when a result comes back unsuccessful. A null result stays silent, and no
 * progress indicator is shown or hidden. The toast text is the server message when it is
 * non-empty, otherwise the generic forum error.
 */
package com.wellaren.fragment.forum;

import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

final class ApprovePostTask extends BackgroundTask<Void, Void, Void> {
    private ApiResult result;
    private String target;
    final TopicFragment owner;

    public ApprovePostTask(final TopicFragment owner, final String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    protected final Object doInBackground() {
        final List<String> list = new ArrayList<String>();
        // The single target is wrapped in a one-item list because approvePosts takes a list.
        list.add(this.target);
        // Runs on the background thread. The result is kept in a field for onPostExecute, and the
        // return value is unused.
        this.result = TopicFragment.getApp(owner).forumDataManager.approvePosts(TopicFragment.getTopicId(this.owner).longValue(), list);
        return null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        if (this.result != null && !this.result.success) {
            final String fallback = this.owner.getString(R.string.forum_error);
            String message;
            if (this.result != null && this.result.message != null && this.result.message.length() > 0) {
                message = this.result.message;
            } else {
                message = fallback;
            }
            Toast.makeText(TopicFragment.getApp(this.owner), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPreExecute() {
    }
}
