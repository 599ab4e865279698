/*
 * Deletes or restores the owner's topic on the server and mirrors the change locally.
 * doInBackground reads the thread's deleted flag to choose the mode for setTopicDeleted and keeps
 * the result in a field. onPostExecute hides the progress that onPreExecute showed. On success it
 * shows the matching toast, inverts the flag and pops the back stack. On failure it shows the
 * server message or the generic error. The flag is read again after the request, so it must not
 * change in between, or the toast and the new value would be inverted.
 */
package com.wellaren.fragment.forum;

import android.widget.Toast;

import com.wellaren.model.forum.ActionResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;
import com.fenrilor.privateread.R;

import java.util.ArrayList;
import java.util.List;

final class DeleteToggleTask extends BackgroundTask<Void, Void, Void> {
    private ActionResult result;
    private String target;
    final TopicFragment owner;

    public DeleteToggleTask(final TopicFragment owner, final String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    protected final Object doInBackground() {
        final List<String> list = new ArrayList<String>();
        list.add(this.target);
        // Mode 2 is sent when the topic is currently deleted and mode 1 when it is not.
        if (TopicFragment.getThread(this.owner).deleted) {
            this.result = TopicFragment.getApp(this.owner).forumDataManager.setTopicDeleted(TopicFragment.getTopicId(this.owner).longValue(), this.target, 2);
        } else {
            this.result = TopicFragment.getApp(this.owner).forumDataManager.setTopicDeleted(TopicFragment.getTopicId(this.owner).longValue(), this.target, 1);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        try {
            // Hidden before any branch runs, so success, failure and an exception thrown after
            // this call all leave the progress hidden.
            TopicFragment.hideProgress(this.owner);
            // A null result counts as success. The new value is the opposite of the one read
            // before the request, written through the same getThread object.
            if (this.result == null || this.result.success) {
                if (TopicFragment.getThread(this.owner).deleted) {
                    Toast.makeText(TopicFragment.getApp(this.owner), this.owner.getString(R.string.forum_topic_restored), Toast.LENGTH_LONG).show();
                    TopicFragment.getThread(this.owner).deleted = false;
                } else {
                    Toast.makeText(TopicFragment.getApp(this.owner), this.owner.getString(R.string.forum_topic_deleted), Toast.LENGTH_LONG).show();
                    TopicFragment.getThread(this.owner).deleted = true;
                }
                // A successful toggle also leaves the topic screen by popping the back stack,
                // which the other toggle tasks do not do.
                this.owner.getActivity().getSupportFragmentManager().popBackStack();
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
