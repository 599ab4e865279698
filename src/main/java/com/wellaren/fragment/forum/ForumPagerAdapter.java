/*
 * Creates one ForumPageFragment per page for a ForumPagerFragment. It copies module, title and
 * mode from the owner through static accessors each time a page is built, and takes the page count
 * from the owner as well.
 */
package com.wellaren.fragment.forum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

final class ForumPagerAdapter extends FragmentPagerAdapter {

    public ForumPagerAdapter(FragmentManager fm, ForumPagerFragment forumpagerfragment) {
        super(fm);
        owner = forumpagerfragment;
    }

    @Override
    public final int getItemPosition(Object obj)
    {
        // POSITION_NONE makes ViewPager treat every existing page as removed whenever
        // notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int position) {
        ForumPageFragment f = new ForumPageFragment();
        f.module = ForumPagerFragment.getModule(owner);
        f.position = position;
        f.title = ForumPagerFragment.getTitle(owner);
        f.mode = ForumPagerFragment.getMode(owner);
        return f;
    }

    @Override
    public final int getCount() {
        return ForumPagerFragment.getPageCount(owner);
    }

    final ForumPagerFragment owner;
}
