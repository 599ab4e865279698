/*
 * Page-change listener for a ViewPager that holds its ForumTabsFragment but does nothing on any
 * scroll, scroll-state or selection event.
 */
package com.wellaren.fragment.forum;

import android.support.v4.view.ViewPager;

final class ForumTabsPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{


    ForumTabsPageListener(ForumTabsFragment forumtabsfragment)
    {
        owner = forumtabsfragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
    }

    final ForumTabsFragment owner;
}
