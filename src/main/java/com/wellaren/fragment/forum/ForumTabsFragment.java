/*
 * Builds a user's profile pager from the fragment arguments. onCreateView copies the arguments
 * into fields, then attaches a TabPagerAdapter, a page listener and the tab strip; the static
 * getters hand those fields to the package's other classes.
 */
package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilor.privateread.R;
import com.wellaren.article.BaseFragment;
import com.wellaren.view.TabStrip;

/** A user's profile tabs (ARG_MODULE_ID, ARG_USER_NAME, ARG_USER_ID): info and the user's topics and replies. */
public final class ForumTabsFragment extends BaseFragment {
    private long moduleId;
    private String userName;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are copied before the adapter is created, so the static getters already
        // return them while the pager is set up.
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        userName = getArguments().getString("ARG_USER_NAME");
        userId = getArguments().getString("ARG_USER_ID");
        View view = inflater.inflate(R.layout.forum_tabs, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.profile_pager);
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), this));
        // This listener's callbacks are empty, so page changes here save no tab choice.
        pager.addOnPageChangeListener(new ForumTabsPageListener(this));
        ((TabStrip) view.findViewById(R.id.tabs)).setViewPager(pager);
        return view;
    }

    static long getModuleId(ForumTabsFragment f) {
        return f.moduleId;
    }

    static String getUserName(ForumTabsFragment f) {
        return f.userName;
    }

    static String getUserId(ForumTabsFragment f) {
        return f.userId;
    }
}
