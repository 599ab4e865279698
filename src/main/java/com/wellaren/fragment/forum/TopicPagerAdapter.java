package com.wellaren.fragment.forum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TopicPagerAdapter extends FragmentPagerAdapter {
    final TopicFragment owner;

    public TopicPagerAdapter(final TopicFragment owner, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = owner;
    }

    public final Fragment getItem(final int position) {
        final ThreadPageFragment threadPageFragment = new ThreadPageFragment();
        // pageSize takes the value from getPostsPerPage. LoadPostsTask divides by the same value to
        // find the page, so the two must agree.
        threadPageFragment.pageSize = TopicFragment.getPostsPerPage(this.owner);
        threadPageFragment.pageIndex = position;
        threadPageFragment.topicId = TopicFragment.getTopicId(this.owner);
        threadPageFragment.newestFirst = TopicFragment.isNewestFirst(this.owner);
        threadPageFragment.postIds = TopicFragment.getPostIds(this.owner);
        return threadPageFragment;
    }

    public final int getCount() {
        return TopicFragment.getPageCount(this.owner);
    }

    /**
     * Every page is recreated on notifyDataSetChanged, so
     * changed posts or sort order show up.
     */
    @Override
    public final int getItemPosition(final Object o) {
        return POSITION_NONE;
    }
}
