/*
 * Remembers the selected tab for each module in the activity's private preferences. The key is
 * "MF_" plus the module id plus "_PAGE_SELECTED", for example "MF_7_PAGE_SELECTED" for module 7.
 */
package com.wellaren.fragment.forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

final class SaveSelectedTabListener implements ViewPager.OnPageChangeListener {
    final FeedTabsFragment owner;

    SaveSelectedTabListener(final FeedTabsFragment owner) {
        this.owner = owner;
    }

    public final void onPageScrollStateChanged(final int state) {
    }

    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    public final void onPageSelected(final int currentItem) {
        final SharedPreferences.Editor edit = this.owner.getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        edit.putInt("MF_" + FeedTabsFragment.getModuleId(this.owner) + "_" + "PAGE_SELECTED", currentItem);
        // commit writes before returning, on the thread that delivers the selection.
        edit.commit();
    }
}
