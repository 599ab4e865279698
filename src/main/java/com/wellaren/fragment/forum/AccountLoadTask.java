/*
 * Loads the forum module's configuration and, when that succeeds, signs in with the stored user
 * name and password and then loads the user, all through the app's forum data manager. The
 * ApiResult, or null when any step throws, decides how the owning FeedTabsFragment is shown. On
 * failure the empty view replaces the pager and tab strip, and a toast gives the reason. On
 * success a new TabPagerAdapter is attached and the saved tab is restored. onPreExecute hides the
 * empty view and shows loading before the work starts, and onAccountLoaded is called last while
 * the fragment is still added.
 */
package com.wellaren.fragment.forum;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

final class AccountLoadTask extends BackgroundTask<Void, Void, ApiResult> {
    /**
     * The fragment whose app, preferences, views and pager adapter this task reads and updates;
     * the task keeps no other state.
     */
    final FeedTabsFragment owner;

    AccountLoadTask(final FeedTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground() {
        return this.fetchAccount();
    }

    private ApiResult fetchAccount() {
        ApiResult result;
        try {
            // The value returned is this config result; the signIn and loadUser calls below do not
            // change it, so success here depends on loadConfig alone.
            result = this.owner.app.forumDataManager.loadConfig(FeedTabsFragment.getModuleId(this.owner));
            if (result.success) {
                // Credentials are looked up per forum module from preferences just before signing
                // in.
                String userName = this.owner.app.preferences.getForumUserName(FeedTabsFragment.getForumModule(this.owner));
                String password = this.owner.app.preferences.getForumPassword(FeedTabsFragment.getForumModule(this.owner));
                this.owner.app.forumDataManager.signIn(userName, password);
                this.owner.app.forumDataManager.loadUser(FeedTabsFragment.getModuleId(this.owner));
            }
        }
        catch (Exception ex) {
            // Any exception from the three calls becomes a null result, which onPostExecute treats
            // like an unsuccessful one.
            ErrorLogger.log(ex);
            result = null;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final ApiResult apiResult = (ApiResult)o;
        // When the fragment is no longer added, no view is touched and onAccountLoaded is not
        // called either.
        if (this.owner.isAdded()) {
            if (apiResult == null || !apiResult.success) {
                FeedTabsFragment.getEmptyView(this.owner).setVisibility(View.VISIBLE);
                FeedTabsFragment.getViewPager(this.owner).setVisibility(View.GONE);
                FeedTabsFragment.getTabStrip(this.owner).setVisibility(View.GONE);
                String text;
                // Uses the server message only when it is non-null and non-empty; otherwise it
                // falls back to the generic text.
                if (apiResult != null && apiResult.message != null && apiResult.message.length() > 0) {
                    text = apiResult.message;
                }
                else {
                    text = this.owner.getString(R.string.forum_error);
                }
                Toast.makeText(this.owner.getActivity(), text, Toast.LENGTH_LONG).show();
            }
            else {
                // Each successful load builds a fresh adapter and stores it in the fragment before
                // it is given to the pager and then to the tab strip, which takes its tabs from
                // the pager.
                FeedTabsFragment.setPagerAdapter(this.owner, new TabPagerAdapter(this.owner, this.owner.getChildFragmentManager()));
                FeedTabsFragment.getViewPager(this.owner).setAdapter(FeedTabsFragment.getPagerAdapter(this.owner));
                FeedTabsFragment.getTabStrip(this.owner).setViewPager(FeedTabsFragment.getViewPager(this.owner));
                // A successful load can still produce no tabs; the empty view is then shown as in
                // the failure case, but without a toast.
                if (FeedTabsFragment.getPagerAdapter(this.owner) == null || FeedTabsFragment.getPagerAdapter(this.owner).getCount() == 0) {
                    FeedTabsFragment.getEmptyView(this.owner).setVisibility(View.VISIBLE);
                    FeedTabsFragment.getViewPager(this.owner).setVisibility(View.GONE);
                    FeedTabsFragment.getTabStrip(this.owner).setVisibility(View.GONE);
                }
                else {
                    FeedTabsFragment.getEmptyView(this.owner).setVisibility(View.GONE);
                    FeedTabsFragment.getViewPager(this.owner).setVisibility(View.VISIBLE);
                    FeedTabsFragment.getTabStrip(this.owner).setVisibility(View.VISIBLE);
                    // The selected tab is saved per module in the activity's private preferences;
                    // for module 7 the key is "MF_7_PAGE_SELECTED", and -1 means nothing has been
                    // saved yet.
                    int currentItem = this.owner.getActivity().getPreferences(Context.MODE_PRIVATE).getInt("MF_" + FeedTabsFragment.getModuleId(this.owner) + "_" + "PAGE_SELECTED", -1);
                    if (currentItem == -1) {
                        // With no saved tab, index 1 (the second tab) is selected, not index 0.
                        currentItem = 1;
                        FeedTabsFragment.getViewPager(this.owner).setCurrentItem(currentItem);
                    }
                    else if (FeedTabsFragment.getViewPager(this.owner).getCurrentItem() != currentItem) {
                        // The pager is moved only when it is not already on the saved tab.
                        FeedTabsFragment.getViewPager(this.owner).setCurrentItem(currentItem);
                    }
                }
            }
            // Reached after both the failure and the success branches, as long as the fragment is
            // added.
            FeedTabsFragment.onAccountLoaded(this.owner);
        }
    }

    @Override
    protected final void onPreExecute() {
        FeedTabsFragment.getEmptyView(this.owner).setVisibility(View.GONE);
        FeedTabsFragment.showLoading(this.owner);
    }

    @Override
    protected final void onCancelled() {
    }
}
