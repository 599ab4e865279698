/*
 * Before each test, feeds 1 to 4 are pointed at paths /1 to /4 and the image banner at /ad.png, so
 * a test only has to serve the paths it needs. start opens the launcher and waits until its sync
 * has settled. The other helpers walk from the activity's content fragment to the home pager's
 * first page or the article pager's current page. They pick the list or grid view that the layout
 * setting uses and offset adapter positions by the list header. The last few drive the latest
 * alert dialog.
 */
package com.wellaren.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.article.ArticleListFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's launcher, its feeds and image banner pointed at the test's server. */
public abstract class HomeFixture extends ReaderFixture {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void pointFeeds() throws Exception {
        for (long feed = 1; feed <= 4; feed++) {
            point(feed, "/" + feed);
        }
        app.adConfig.VendorWellaRenAdBannerUri = base + "/ad.png";
    }

    /** Starts the launcher and waits for its sync of every module. */
    void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The task count check stops the wait from passing before the sync starts, when the
        // manager is not busy yet.
        await(() -> app.syncManager.executor.getTaskCount() >= 4 && !app.syncManager.isBusy());
        idle();
    }

    /** Runs the main looper, its clock 100 ms a step, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    Fragment page(Fragment pager, int id, int i) {
        // The tag FragmentPagerAdapter gives its pages. It is built from the pager's view id and
        // the page position, and no fragment is found for a page the adapter has not created.
        return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + id + ":" + i);
    }

    ArticleListFragment tab() {
        return (ArticleListFragment) page(screen(), R.id.home_pager, 0);
    }

    AbsListView list() {
        String layout = app.session.displaySettings.getLayout();
        // GRID and TILE layouts put articles in the grid view and every other layout puts them in
        // the list view.
        return tab().getView().findViewById(layout.equals("GRID") || layout.equals("TILE") ? R.id.article_grid : R.id.article_list);
    }

    int header() {
        // Only the ListView carries a header row, so its adapter positions are one higher. For
        // example, row 0 is adapter position 1 in a list layout and position 0 in a grid.
        return list() instanceof ListView ? 1 : 0;
    }

    int count() {
        return list().getAdapter().getCount() - header();
    }

    View row(int i) {
        // Passing null as the convert view builds a new row view from the adapter instead of
        // reusing the one on screen.
        return list().getAdapter().getView(i + header(), null, list());
    }

    static String title(View view) {
        return ((TextView) view.findViewById(R.id.txtTitle)).getText().toString();
    }

    void open(int i) {
        list().performItemClick(row(i), i + header(), 0);
        idle();
    }

    /** The text of the article page on screen. */
    TextView article(int id) {
        Fragment pager = screen();
        // The screen fragment's root view is the article pager, and its current item picks the
        // page to look in.
        return page(pager, R.id.article_pager, ((android.support.v4.view.ViewPager) pager.getView()).getCurrentItem()).getView().findViewById(id);
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static AlertDialog dialog() {
        // This is the most recent alert dialog, even one already dismissed, so tests check
        // isShowing when that matters.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    void yes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
