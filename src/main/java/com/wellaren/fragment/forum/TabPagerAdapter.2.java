package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellaren.context.forum.DisplayMode;
import com.wellaren.data.forum.ForumModule;
import com.facebook.R;

import java.util.ArrayList;

/**
 * Tabs for one forum module. Titles and keys are parallel lists filled once in the constructor.
 * Their order fixes the positions: ACCOUNT is 0 and BROWSE is 1. The page index saved in
 * preferences refers to these positions.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    final FeedTabsFragment owner;
    private final ArrayList<String> tabTitles;
    private final ArrayList<String> tabKeys;

    public TabPagerAdapter(final FeedTabsFragment owner, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = owner;
        this.tabTitles = new ArrayList<String>();
        this.tabKeys = new ArrayList<String>();
        this.tabTitles.add(this.owner.getString(R.drawable.abc_btn_radio_to_on_mtrl_000));
        this.tabKeys.add("ACCOUNT");
        this.tabTitles.add(this.owner.getString(android.support.design.R.drawable.avd_hide_password));
        this.tabKeys.add("BROWSE");
        // TIMELINE needs a config with a timelineFlag that is present and not "0". A missing flag
        // hides this tab.
        if (FeedTabsFragment.getForumModule(this.owner).config != null) {
            final ForumModule module = FeedTabsFragment.getForumModule(this.owner);
            if (module.config != null && module.config.timelineFlag != null && !module.config.timelineFlag.equals("0")) {
                this.tabTitles.add(this.owner.getString(2131165593));
                this.tabKeys.add("TIMELINE");
            }
        }
        // This tab and those below depend on login state when the adapter is built. The adapter
        // must be rebuilt for them to appear or disappear.
        if (FeedTabsFragment.getForumModule(this.owner).isLoggedIn()) {
            this.tabTitles.add(this.owner.getString(2131165580));
            this.tabKeys.add("SUBSCRIBED");
        }
        if (FeedTabsFragment.getForumModule(this.owner).isLoggedIn()) {
            final ForumModule module = FeedTabsFragment.getForumModule(this.owner);
            // PARTICIPATED defaults the other way from TIMELINE: it is shown when the flag is
            // missing and hidden only for "0". It still needs a non-null config.
            if (module.config != null && (module.config.participatedFlag == null || !module.config.participatedFlag.equals("0"))) {
                this.tabTitles.add(this.owner.getString(2131165468));
                this.tabKeys.add("PARTICIPATED");
            }
        }
        if (FeedTabsFragment.getForumModule(this.owner).isLoggedIn() && FeedTabsFragment.getForumModule(this.owner).supportsUnread()) {
            this.tabTitles.add(this.owner.getString(2131165623));
            this.tabKeys.add("UNREAD");
        }
    }

    /**
     * Always at least 2 (ACCOUNT and BROWSE) and at most 6.
     */
    public final int getCount() {
        return this.tabTitles.size();
    }

    /**
     * The key strings must match those added in the constructor. An unknown key returns null.
     */
    public final Fragment getItem(final int position) {
        final String key = this.tabKeys.get(position);
        Fragment fragment;
        if (key.equals("ACCOUNT")) {
            final ForumFragment forumFragment = new ForumFragment();
            fragment = forumFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.owner));
            forumFragment.setArguments(arguments);
            forumFragment.setRetainInstance(true);
        }
        else if (key.equals("BROWSE")) {
            final ForumHostFragment forumHostFragment = new ForumHostFragment();
            fragment = forumHostFragment;
            final Bundle arguments = new Bundle();
            // This tab puts its module id under "ModuleId", while every other tab uses
            // "ARG_MODULE_ID".
            arguments.putLong("ModuleId", FeedTabsFragment.getModuleId(this.owner));
            forumHostFragment.setArguments(arguments);
            forumHostFragment.setRetainInstance(true);
        }
        else if (key.equals("TIMELINE")) {
            final TimelineFragment timelineFragment = new TimelineFragment();
            fragment = timelineFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.owner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.TIMELINE);
            timelineFragment.setArguments(arguments);
            timelineFragment.setRetainInstance(true);
        }
        else if (key.equals("SUBSCRIBED")) {
            final SubscribedFragment subscribedFragment = new SubscribedFragment();
            fragment = subscribedFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.owner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.SUBSCRIBED);
            subscribedFragment.setArguments(arguments);
            subscribedFragment.setRetainInstance(true);
        }
        else if (key.equals("PARTICIPATED")) {
            // PARTICIPATED and UNREAD reuse TimelineFragment. Only ARG_DISPLAY_MODE and, here, the
            // user arguments tell them apart.
            final TimelineFragment timelineFragment = new TimelineFragment();
            fragment = timelineFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.owner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.PARTICIPATED);
            // Dereferences the module's user, so that user must be non-null. This tab is only
            // added when logged in.
            arguments.putString("ARG_USER_NAME", FeedTabsFragment.getForumModule(this.owner).user.userName);
            arguments.putString("ARG_USER_ID", FeedTabsFragment.getForumModule(this.owner).user.userId);
            timelineFragment.setArguments(arguments);
            timelineFragment.setRetainInstance(true);
        }
        else if (key.equals("UNREAD")) {
            final TimelineFragment timelineFragment = new TimelineFragment();
            fragment = timelineFragment;
            final Bundle arguments = new Bundle();
            arguments.putLong("ARG_MODULE_ID", FeedTabsFragment.getModuleId(this.owner));
            arguments.putSerializable("ARG_DISPLAY_MODE", DisplayMode.UNREAD);
            timelineFragment.setArguments(arguments);
            timelineFragment.setRetainInstance(true);
        }
        else {
            fragment = null;
        }
        return fragment;
    }

    public final CharSequence getPageTitle(final int position) {
        return this.tabTitles.get(position);
    }
}
