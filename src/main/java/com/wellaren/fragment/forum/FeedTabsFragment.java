/*
 * Shows a forum module's tabs under a draggable header. onCreate takes the application context,
 * onCreateView finds the views and attaches SaveSelectedTabListener and HeaderDragListener, and
 * onActivityCreated resolves the module and starts the first AccountLoadTask. The package's
 * listener and task classes reach the fragment's private state only through the static accessors.
 * The drag listener and the snap animation share the header and tab frame views and the
 * headerAnimating flag.
 */
package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.wellaren.article.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.DisplayUtils;
import com.wellaren.view.TabStrip;

/**
 * A forum module's tabs (ARG_MODULE_ID): AccountLoadTask checks the account and builds them. A
 * vertical drag moves the header with the tab strip, which snaps shown or hidden when let go.
 */
public final class FeedTabsFragment extends BaseFragment {
    /**
     * Set in onCreate and used in onActivityCreated to look up the module, so onCreate must run
     * first.
     */
    ApplicationContext app;
    private long moduleId;
    private ForumModule module;
    private ViewPager pager;
    private TabStrip tabStrip;
    private TextView emptyView;
    private View header;
    private View progress;
    private TabPagerAdapter pagerAdapter;
    /**
     * Always the most recent load; a refresh is allowed only when this one has finished.
     */
    private AccountLoadTask loadTask;
    /**
     * HeaderDragListener sets this when it takes a drag and clears it when the drag ends or is
     * refused; while it is set, the horizontal-drag check is skipped.
     */
    private boolean headerAnimating;
    private ScrollState scrollDirection;
    /** The header's translation at rest. */
    private float headerStartY;
    /**
     * The platform touch slop in pixels; a horizontal move must exceed it before the pager keeps
     * the gesture.
     */
    private int scrollThreshold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The application object must be an ApplicationContext, or this cast fails.
        app = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_feed_tabs, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabStrip = (TabStrip) view.findViewById(R.id.tabs);
        emptyView = (TextView) view.findViewById(R.id.empty);
        header = view.findViewById(R.id.header);
        progress = view.findViewById(R.id.progress);
        // Stores the selected tab per module so the next account load can restore it.
        pager.addOnPageChangeListener(new SaveSelectedTabListener(this));
        ((TouchInterceptionFrameLayout) view).setScrollInterceptionListener(new HeaderDragListener(this));
        scrollThreshold = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getLong returns 0 when the key is missing, so a fragment without this argument
        // looks up module 0.
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        module = app.forumDataManager.getModule(moduleId);
        loadAccount();
    }

    /** The refresh item and a sign-in's result (111) check the account again. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A load that is still running blocks a new one, so two AccountLoadTasks never overlap
        // from a refresh.
        if (item.getItemId() == R.id.menu_refresh && loadTask.status == BackgroundTask.Status.FINISHED) {
            loadAccount();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code of the sign-in screen; any result, success or not, reloads the
        // account.
        if (requestCode == 111) {
            loadAccount();
        }
    }

    private void loadAccount() {
        // A new task is built for each load and replaces the field, so the refresh check always
        // sees the latest one.
        loadTask = new AccountLoadTask(this);
        loadTask.execute();
    }

    public int getToolbarHeight() {
        // A fixed 56 dp converted to pixels; the header resize in the drag and snap listeners adds
        // this to the header height.
        return DisplayUtils.dpToPx(getActivity(), 56);
    }

    /**
     * These static accessors are how the listener and task classes in this package read and change
     * the fragment's private fields.
     */
    static long getModuleId(FeedTabsFragment f) {
        return f.moduleId;
    }

    static ForumModule getForumModule(FeedTabsFragment f) {
        return f.module;
    }

    static TextView getEmptyView(FeedTabsFragment f) {
        return f.emptyView;
    }

    static ViewPager getViewPager(FeedTabsFragment f) {
        return f.pager;
    }

    static TabStrip getTabStrip(FeedTabsFragment f) {
        return f.tabStrip;
    }

    static TabPagerAdapter getPagerAdapter(FeedTabsFragment f) {
        return f.pagerAdapter;
    }

    static void setPagerAdapter(FeedTabsFragment f, TabPagerAdapter adapter) {
        f.pagerAdapter = adapter;
    }

    /**
     * The progress view stays visible from here until onAccountLoaded hides it.
     */
    static void showLoading(FeedTabsFragment f) {
        f.progress.setVisibility(View.VISIBLE);
    }

    static void onAccountLoaded(FeedTabsFragment f) {
        f.progress.setVisibility(View.GONE);
    }

    static View getHeaderView(FeedTabsFragment f) {
        return f.header;
    }

    static boolean isHeaderAnimating(FeedTabsFragment f) {
        return f.headerAnimating;
    }

    static void setHeaderAnimating(FeedTabsFragment f, boolean animating) {
        f.headerAnimating = animating;
    }

    static float getHeaderStartY(FeedTabsFragment f) {
        return f.headerStartY;
    }

    static float getScrollThreshold(FeedTabsFragment f) {
        return f.scrollThreshold;
    }

    /** The pager scrolls under the header once the tabs are shown; before, nothing does. */
    static View getHeaderScroller(FeedTabsFragment f) {
        return f.pagerAdapter == null ? null : f.pager;
    }

    static void setScrollDirection(FeedTabsFragment f, ScrollState direction) {
        f.scrollDirection = direction;
    }

    /** Snaps the header from where the drag left it: hidden past half the tab frame, else back to startY. */
    static void setHeaderTranslation(FeedTabsFragment f, float startY) {
        // The snap starts from wherever the drag left the header.
        float from = ViewHelper.getTranslationY(f.header);
        // tab_frame is looked up in the activity on every call, so it must be present in the
        // activity's layout.
        int height = f.getActivity().findViewById(R.id.tab_frame).getHeight();
        // With a 120 px frame and startY 0, the cut-off is -60: a header at -70 animates to -120
        // (hidden) and one at -50 returns to 0, over 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(from, from < startY - height / 2f ? -height : startY).setDuration(200L);
        animator.addUpdateListener(new HeaderSnapUpdateListener(f));
        animator.start();
    }
}
