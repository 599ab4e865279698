package com.wellaren.fragment.forum;

import android.support.v4.view.ViewPager;

/**
 * Page-change listener whose callbacks do nothing, so scrolling and selecting tabs start no work
 * here.
 */
final class ForumTabsFragment$1
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{


    ForumTabsFragment$1(ForumTabsFragment forumtabsfragment)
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
