/*
 * Subscribes to or unsubscribes from the owner's topic and keeps the thread's subscribed flag in
 * step with the server. toggleSubscription flips the flag and sends the matching request. It flips
 * the flag back when the result is null, unsuccessful or the request threw. The ApiResult then
 * goes to onPostExecute, which hides the progress shown by onPreExecute. On failure it toasts the
 * server message or the generic error. A successful toggle shows no toast.
 */
package com.wellaren.fragment.forum;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class SubscribeTask extends BackgroundTask<Void, Void, ApiResult> {
    final TopicFragment owner;

    SubscribeTask(final TopicFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground() {
        return this.toggleSubscription();
    }

    /**
     * The local subscribed flag flips before the request is sent. It flips back when the request
     * fails or throws.
     */
    private ApiResult toggleSubscription() {
        ApiResult result;
        try {
            if (TopicFragment.getThread(this.owner).subscribed) {
                TopicFragment.getThread(this.owner).subscribed = false;
                result = TopicFragment.getApp(this.owner).forumDataManager.unsubscribeTopic(TopicFragment.getTopicId(this.owner), TopicFragment.getThread(this.owner).id);
            } else {
                TopicFragment.getThread(this.owner).subscribed = true;
                result = TopicFragment.getApp(this.owner).forumDataManager.subscribeTopic(TopicFragment.getTopicId(this.owner).longValue(), TopicFragment.getThread(this.owner).id);
            }
        }
        catch (Exception ex) {
            // An exception is logged and turned into a null result, which the check below treats
            // as a failure.
            ErrorLogger.log(ex);
            result = null;
        }
        // The flag was already flipped above, so flipping it again restores the starting value: a
        // flag read as true and set false becomes true again here.
        if (result == null || !result.success) {
            TopicFragment.getThread(this.owner).subscribed = !TopicFragment.getThread(this.owner).subscribed;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final ApiResult apiResult = (ApiResult)o;
        TopicFragment.hideProgress(this.owner);
        if (apiResult == null || !apiResult.success) {
            // TextUtils.isEmpty covers both a null and an empty message, so either one falls back
            // to the generic error.
            if (apiResult == null || TextUtils.isEmpty(apiResult.message)) {
                Toast.makeText(this.owner.getActivity(), this.owner.getString(R.string.forum_error), Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this.owner.getActivity(), apiResult.message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        TopicFragment.showProgress(this.owner);
    }
}
