/*
 * Applies each value of a float ValueAnimator as the vertical offset of both the feed header and
 * the tab frame. While the offset is negative, it also resizes the header the same way a drag
 * does, so an animated snap and a drag leave the same layout.
 */
package com.wellaren.fragment.forum;

import android.view.View;
import android.widget.FrameLayout;

import com.fenrilor.privateread.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class HeaderSnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedTabsFragment owner;

    HeaderSnapUpdateListener(final FeedTabsFragment owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(final ValueAnimator animator) {
        // The cast needs an animator that yields Float values. Any other value type throws
        // ClassCastException.
        final float translationY = (Float) animator.getAnimatedValue();
        final View headerView = FeedTabsFragment.getHeaderView(this.owner);
        final View tabFrame = this.owner.getActivity().findViewById(R.id.tab_frame);
        ViewHelper.setTranslationY(headerView, translationY);
        ViewHelper.setTranslationY(tabFrame, translationY);
        // Height follows the offset only above 0, for example -40 with a 56 px toolbar gives 96
        // px.
        if (translationY < 0.0f) {
            final FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams)FeedTabsFragment.getHeaderView(this.owner).getLayoutParams();
            headerLayoutParams.height = (int)(-translationY + this.owner.getToolbarHeight());
            FeedTabsFragment.getHeaderView(this.owner).requestLayout();
        }
    }
}
