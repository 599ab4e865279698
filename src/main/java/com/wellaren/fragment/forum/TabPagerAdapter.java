package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellaren.context.AppConstants;

/**
 * Three tabs. Title order must match getItem: 0 is forum info, 1 the primary user timeline, 2 the
 * secondary user timeline.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm, ForumTabsFragment forumtabsfragment) {
        super(fm);
        owner = forumtabsfragment;
        // Titles are resolved once here, so the owner fragment must be attached when the adapter
        // is built.
        titles = new String[] {
                forumtabsfragment.getString(2131165481), forumtabsfragment.getString(2131165570), forumtabsfragment.getString(2131165498)
        };
    }


    @Override
    public final CharSequence getPageTitle(int position) {
        // Positions outside 0..2 throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    /**
     * Any position other than 1 or 2 yields the info page, so a title added without its own branch
     * shows forum info.
     */
    @Override
    public final Fragment getItem(int position) {
        if (position == 1)
        {
            TimelineFragment f = new TimelineFragment();
            Bundle args = new Bundle();
            // These keys match the ones ForumInfoFragment reads in onActivityCreated.
            args.putLong("ARG_MODULE_ID", ForumTabsFragment.getModuleId(owner));
            args.putString("ARG_USER_NAME", ForumTabsFragment.getUserName(owner));
            args.putString("ARG_USER_ID", ForumTabsFragment.getUserId(owner));
            args.putSerializable("ARG_DISPLAY_MODE", AppConstants.DisplayMode.USER_PRIMARY);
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
            args.putSerializable("ARG_DISPLAY_MODE", AppConstants.DisplayMode.USER_SECONDARY);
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

}
