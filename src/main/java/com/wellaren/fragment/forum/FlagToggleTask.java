/*
 * Flags or unflags the owner's topic on the server and then updates the thread's local flagged
 * value to match. doInBackground picks the mode for setTopicFlagged from the current flag and
 * keeps the result in a field. onPostExecute hides the progress that onPreExecute showed. On
 * success it shows the flagged or unflagged toast and inverts the flag. On failure it shows the
 * server message or the generic error. Unlike the delete toggle, the topic stays on screen
 * afterwards.
 */
package com.wellaren.fragment.forum;

import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.wellaren.model.forum.ActionResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

final class FlagToggleTask extends BackgroundTask<Void, Void, Void> {
    private ActionResult result;
    private String target;
    final TopicFragment owner;

    public FlagToggleTask(final TopicFragment owner, final String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    protected final Object doInBackground() {
        final List<String> list = new ArrayList<String>();
        list.add(this.target);
        // Mode 2 is sent when the topic is flagged and mode 1 when it is not; onPostExecute reads
        // the same flag again to pick the toast and the new value.
        if (TopicFragment.getThread(this.owner).flagged) {
            this.result = TopicFragment.getApp(this.owner).forumDataManager.setTopicFlagged(TopicFragment.getTopicId(this.owner).longValue(), this.target, 2);
        } else {
            this.result = TopicFragment.getApp(this.owner).forumDataManager.setTopicFlagged(TopicFragment.getTopicId(this.owner).longValue(), this.target, 1);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        try {
            // Hidden before any branch, so success, failure and an exception thrown after this
            // call all leave the progress hidden.
            TopicFragment.hideProgress(this.owner);
            // A null result counts as success. The flag is read and written through the same
            // getThread object.
            if (this.result == null || this.result.success) {
                if (TopicFragment.getThread(this.owner).flagged) {
                    Toast.makeText(TopicFragment.getApp(this.owner), this.owner.getString(R.string.forum_topic_unflagged), Toast.LENGTH_LONG).show();
                    TopicFragment.getThread(this.owner).flagged = false;
                } else {
                    Toast.makeText(TopicFragment.getApp(this.owner), this.owner.getString(R.string.forum_topic_flagged), Toast.LENGTH_LONG).show();
                    TopicFragment.getThread(this.owner).flagged = true;
                }
            } else {
                final String fallback = this.owner.getString(R.string.forum_error);
                String message;
                if (this.result != null && this.result.message != null && this.result.message.length() > 0) {
                    message = this.result.message;
                } else {
                    message = fallback;
                }
                Toast.makeText(TopicFragment.getApp(this.owner), message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // An exception during the UI update is logged and reported with the generic error
            // toast instead.
            ErrorLogger.log(ex);
            Toast.makeText(TopicFragment.getApp(this.owner), R.string.forum_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPreExecute() {
        TopicFragment.showProgress(this.owner);
    }
}
