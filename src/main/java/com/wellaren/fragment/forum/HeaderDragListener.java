/*
 * Lets a touch-intercepting layout drag the feed header and the tab frame up and down as one.
 * shouldInterceptTouchEvent decides whether a gesture belongs to the header and sets the owner's
 * header-animating flag and scroll direction. onDownMotionEvent records where the header stood.
 * Each move places both views relative to that start. Up or cancel clears the flag and hands the
 * owner's header start Y to setHeaderTranslation.
 */
package com.wellaren.fragment.forum;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrilor.privateread.R;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.view.ViewHelper;

final class HeaderDragListener implements TouchInterceptionFrameLayout.TouchInterceptionListener {
    final FeedTabsFragment owner;
    /** The header's translation when the layout took the drag over; moves are measured from there. */
    private float translationAtDown;

    HeaderDragListener(final FeedTabsFragment owner) {
        this.owner = owner;
    }

    public final void onUpOrCancelMotionEvent(final MotionEvent ev) {
        FeedTabsFragment.setHeaderAnimating(this.owner, false);
        FeedTabsFragment.setHeaderTranslation(this.owner, FeedTabsFragment.getHeaderStartY(this.owner));
    }

    public final void onDownMotionEvent(final MotionEvent ev) {
        this.translationAtDown = ViewHelper.getTranslationY(FeedTabsFragment.getHeaderView(this.owner));
    }

    public final void onMoveMotionEvent(final MotionEvent ev, final float diffX, final float diffY) {
        final View tabFrame = this.owner.getActivity().findViewById(R.id.tab_frame);
        final float newTranslation = this.translationAtDown + diffY;
        // The new offset is clamped to the range from minus the tab frame height up to 0. For
        // example, with a frame of 120 px, a start of -30 and diffY of -200 the raw value is -230,
        // which clamps to -120. A diffY of +50 gives +20, which clamps to 0.
        final float min = Math.min(0.0f, Math.max(-tabFrame.getHeight(), newTranslation));
        ViewHelper.setTranslationY(FeedTabsFragment.getHeaderView(this.owner), min);
        ViewHelper.setTranslationY(tabFrame, min);
        // While the views are shifted up, the header grows to the hidden amount plus the toolbar
        // height, for example 120 + 56 = 176 px. At 0 the height is left as it was.
        if (min < 0.0f) {
            final FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams)FeedTabsFragment.getHeaderView(this.owner).getLayoutParams();
            headerLayoutParams.height = (int)(-min + this.owner.getToolbarHeight());
            FeedTabsFragment.getHeaderView(this.owner).requestLayout();
        }
    }

    public final boolean shouldInterceptTouchEvent(final MotionEvent ev, final boolean moving, final float diffX, final float diffY) {
        if (!FeedTabsFragment.isHeaderAnimating(this.owner)) {
            final float scrollThreshold = FeedTabsFragment.getScrollThreshold(this.owner);
            // Unless the header is already animating, a mostly sideways move past the threshold is
            // left to the children, for example a pager swipe. With a threshold of 10, diffX 30
            // and diffY 5, this returns false.
            if (scrollThreshold < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
                return false;
            }
        }
        // Without a header scroller the gesture is never taken, and the flag is cleared.
        if (FeedTabsFragment.getHeaderScroller(this.owner) == null) {
            FeedTabsFragment.setHeaderAnimating(this.owner, false);
        }
        else {
            final int height = this.owner.getActivity().findViewById(R.id.tab_frame).getHeight();
            final int translationY = (int)ViewHelper.getTranslationY(FeedTabsFragment.getHeaderView(this.owner));
            final boolean negativeDiff = diffY < 0.0f;
            final boolean positiveDiff = 0.0f < diffY;
            // A downward finger (positive diffY) is taken only while the header is partly hidden,
            // and is marked UP. An upward finger is taken only while the header is not yet fully
            // hidden (above minus the frame height), and is marked DOWN.
            if (positiveDiff) {
                if (translationY < 0) {
                    FeedTabsFragment.setHeaderAnimating(this.owner, true);
                    FeedTabsFragment.setScrollDirection(this.owner, ScrollState.UP);
                    return true;
                }
            }
            else if (negativeDiff && -height < translationY) {
                FeedTabsFragment.setHeaderAnimating(this.owner, true);
                FeedTabsFragment.setScrollDirection(this.owner, ScrollState.DOWN);
                return true;
            }
            // Reached when diffY is 0 or the header is already at the limit in the finger's
            // direction. The gesture stays with the children.
            FeedTabsFragment.setHeaderAnimating(this.owner, false);
        }
        return false;
    }
}
