/*
 * Feeds a ViewPager with tab titles and page fragments in two modes, chosen by which constructor
 * was used: a fixed profile layout for a ForumTabsFragment or a variable tab set for a
 * FeedTabsFragment. In every method, the feed mode is chosen by feedOwner being non-null;
 * otherwise the owner and the titles array are used. In feed mode, the constructor fixes which
 * tabs exist from the module's config and sign-in state, and getFeedItem maps each position's key
 * to a fragment and its arguments.
 */
package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellaren.context.forum.DisplayMode;
import com.wellaren.data.forum.ForumModule;
import com.fenrilor.privateread.R;

import java.util.ArrayList;

/**
 * Built for a ForumTabsFragment, a user's profile:
 * Three tabs. Title order must match getItem: 0 is forum info, 1 the primary user timeline, 2 the
 * secondary user timeline. Built for a FeedTabsFragment, a forum module's tabs: titles and keys are
 * parallel lists filled once in the constructor. Their order fixes the positions: ACCOUNT is 0 and
 * BROWSE is 1. The page index saved in preferences refers to these positions.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Profile mode. Only owner and titles are set, and the feed lists stay null.
     */
    public TabPagerAdapter(FragmentManager fm, ForumTabsFragment forumtabsfragment) {
        super(fm);
        owner = forumtabsfragment;
        feedOwner = null;
        tabTitles = null;
        tabKeys = null;
        titles = new String[] {
                forumtabsfragment.getString(R.string.forum_profile), forumtabsfragment.getString(R.string.forum_topics), forumtabsfragment.getString(R.string.forum_replies)
        };
    }

    public TabPagerAdapter(final FeedTabsFragment owner, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.feedOwner = owner;
        this.owner = null;
        this.titles = null;
        this.tabTitles = new ArrayList<String>();
        this.tabKeys = new ArrayList<String>();
        this.tabTitles.add(this.feedOwner.getString(R.string.forum_account));
        this.tabKeys.add("ACCOUNT");
        this.tabTitles.add(this.feedOwner.getString(R.string.forum_browse));
        this.tabKeys.add("BROWSE");
        if (FeedTabsFragment.getForumModule(this.feedOwner).forumConfig != null) {
            final ForumModule module = FeedTabsFragment.getForumModule(this.feedOwner);
            // The timeline tab needs the config and a timelineFlag that is present and not "0"; a
            // missing flag hides it.
            if (module.forumConfig != null && module.forumConfig.timelineFlag != null && !module.forumConfig.timelineFlag.equals("0")) {
                this.tabTitles.add(this.feedOwner.getString(R.string.forum_timeline));
                this.tabKeys.add("TIMELINE");
            }
        }
        if (FeedTabsFragment.getForumModule(this.feedOwner).isSignedIn()) {
            this.tabTitles.add(this.feedOwner.getString(R.string.forum_subscribed));
            this.tabKeys.add("SUBSCRIBED");
        }
        if (FeedTabsFragment.getForumModule(this.feedOwner).isSignedIn()) {
            final ForumModule module = FeedTabsFragment.getForumModule(this.feedOwner);
            // The participated tab, by contrast, is shown when its flag is missing, and it needs
            // the user to be signed in. For example, a signed-in module with timelineFlag "0", no
            // participatedFlag and unread support gets ACCOUNT, BROWSE, SUBSCRIBED, PARTICIPATED,
            // UNREAD, which puts SUBSCRIBED at position 2.
            if (module.forumConfig != null && (module.forumConfig.participatedFlag == null || !module.forumConfig.participatedFlag.equals("0"))) {
                this.tabTitles.add(this.feedOwner.getString(R.string.forum_participated));
                this.tabKeys.add("PARTICIPATED");
            }
        }
        if (FeedTabsFragment.getForumModule(this.feedOwner).isSignedIn() && FeedTabsFragment.getForumModule(this.feedOwner).supportsUnread()) {
            this.tabTitles.add(this.feedOwner.getString(R.string.forum_unread));
            this.tabKeys.add("UNREAD");
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (feedOwner != null) {
            return this.tabTitles.get(position);
        }
        return titles[position];
    }

    /**
     * For a FeedTabsFragment always at least 2 (ACCOUNT and BROWSE) and at most 6.
     */
    @Override
    public final int getCount() {
        if (feedOwner != null) {
            return this.tabTitles.size();
        }
        return titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        if (feedOwner != null) {
            return getFeedItem(position);
        }
        // In profile mode, any position other than 1 or 2, including 0, yields the info fragment.
        // Each timeline is built for the member named by the owner's user name and id.
        if (position == 1)
        {
            TimelineFragment f = new TimelineFragment();
            Bundle args = new Bundle();
            args.putLong("ARG_MODULE_ID", ForumTabsFragment.getModuleId(owner));
            args.putString("ARG_USER_NAME", ForumTabsFragment.getUserName(owner));
            args.putString("ARG_USER_ID", ForumTabsFragment.getUserId(owner));
            args.putSerializable("ARG_DISPLAY_MODE", DisplayMode.USER_PRIMARY);
            f.setArguments(args);
            f.setRetainInstance(true);
            return f;
        }
        if (position == 2)
        {
            TimelineFragment f = new TimelineFragment();
            Bundle args = new Bundle();
            args.putLong("ARG_MODULE_ID", ForumTabsFragment.getModuleId(owner));
            args.putString("ARG_USER_NAME", ForumTabsFragment.getUserName(owner));
            args.putString("ARG_USER_ID", ForumTabsFragment.getUserId(owner));
            args.putSerializable("ARG_DISPLAY_MODE", DisplayMode.USER_SECONDARY);
            f.setArguments(args);
            f.setRetainInstance(true);
            return f;
        }

        ForumInfoFragment f = new ForumInfoFragment();
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", ForumTabsFragment.getModuleId(owner));
        args.putString("ARG_USER_NAME", ForumTabsFragment.getUserName(owner));
        args.putString("ARG_USER_ID", ForumTabsFragment.getUserId(owner));
        f.setArguments(args);
        f.setRetainInstance(true);
        return f;
    }
    private final String[] titles;
    final ForumTabsFragment owner;
    final FeedTabsFragment feedOwner;
    private final ArrayList<String> tabTitles;
    private final ArrayList<String> tabKeys;

    /**
     * Maps the key at a position to a new fragment and passes it the module id. The keys come only
     * from the feed constructor, so positions under getCount never reach the null branch.
     */
    private Fragment getFeedItem(final int position) {
        final String key = this.tabKeys.get(position);
        Fragment fragment;
        if (key.equals("ACCOUNT")) {
            final ForumFragment forumFragment = new ForumFragment();
            fragment = forumFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.feedOwner));
            forumFragment.setArguments(arguments);
            forumFragment.setRetainInstance(true);
        }
        else if (key.equals("BROWSE")) {
            final ForumHostFragment forumHostFragment = new ForumHostFragment();
            fragment = forumHostFragment;
            final Bundle arguments = new Bundle();
            // This key is "ModuleId", not "ARG_MODULE_ID", because ForumHostFragment reads that
            // exact name.
            arguments.putLong("ModuleId", FeedTabsFragment.getModuleId(this.feedOwner));
            forumHostFragment.setArguments(arguments);
            forumHostFragment.setRetainInstance(true);
        }
        else if (key.equals("TIMELINE")) {
            final TimelineFragment timelineFragment = new TimelineFragment();
            fragment = timelineFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.feedOwner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.TIMELINE);
            timelineFragment.setArguments(arguments);
            timelineFragment.setRetainInstance(true);
        }
        else if (key.equals("SUBSCRIBED")) {
            final SubscribedFragment subscribedFragment = new SubscribedFragment();
            fragment = subscribedFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.feedOwner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.SUBSCRIBED);
            subscribedFragment.setArguments(arguments);
            subscribedFragment.setRetainInstance(true);
        }
        else if (key.equals("PARTICIPATED")) {
            final TimelineFragment timelineFragment = new TimelineFragment();
            fragment = timelineFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.feedOwner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.PARTICIPATED);
            // Unlike the other timelines, this one is scoped to the signed-in user's name and id,
            // read from the module's user.
            arguments.putString("ARG_USER_NAME", FeedTabsFragment.getForumModule(this.feedOwner).user.userName);
            arguments.putString("ARG_USER_ID", FeedTabsFragment.getForumModule(this.feedOwner).user.userId);
            timelineFragment.setArguments(arguments);
            timelineFragment.setRetainInstance(true);
        }
        else if (key.equals("UNREAD")) {
            final TimelineFragment timelineFragment = new TimelineFragment();
            fragment = timelineFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.feedOwner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.UNREAD);
            timelineFragment.setArguments(arguments);
            timelineFragment.setRetainInstance(true);
        }
        else {
            fragment = null;
        }
        return fragment;
    }

}
