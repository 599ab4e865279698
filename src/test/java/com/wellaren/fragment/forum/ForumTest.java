package com.wellaren.fragment.forum;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.fenrilor.privateread.AppTestSupport;
import com.fenrilor.privateread.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from the manifest with its forum module (3) pointed at an in-process forum server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTest {
    static final long FORUM = 3;
    ApplicationContext app;
    ForumServer server;
    MainActivity main;
    FeedTabsFragment tabs;

    @Before
    public void startServer() throws Exception {
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        server = new ForumServer(ForumServer.DATA, 0);
        app.metadata.MetadataModules.get(2).Url = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    ForumModule module() {
        return app.forumDataManager.getModule(FORUM);
    }

    void storeSignIn(String name, String password) {
        app.preferences.setForumUserName(module(), name);
        app.preferences.setForumPassword(module(), password);
    }

    /** The forum tab in the reader's launcher, once its account check and cards are done. */
    void openForumTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.home_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof FeedTabsFragment) {
                tabs = (FeedTabsFragment) page;
            }
        }
        waitFor(() -> tabs.getView().findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    List<String> tabTitles() {
        return tabs.getView().findViewById(R.id.tab_frame).getVisibility() == View.VISIBLE ? texts(tabs.getView().findViewById(R.id.tabs)) : new ArrayList<String>();
    }

    static List<String> texts(View root) {
        return AppTestSupport.texts(root);
    }

    static void waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> AppTestSupport.texts(activity).contains(text));
    }

    /** Taps the row or button that shows text (below the action bar, which may show the same title). */
    static void tap(Activity activity, String text) {
        View view = AppTestSupport.byText(activity.findViewById(android.R.id.content), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Starts the activity main started for a result, and hands its result back to main when it finished. */
    <T extends Activity> T startedForResult(Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(started.intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    void returnResult(Activity finished) throws Exception {
        waitFor(finished::isFinishing);
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
    }

    /** Runs the main looper until done holds (background tasks post their ends to it). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The forum tab of the signed-in user, then the topic of its row. */
    void openTopic(String name, String password, String row) throws Exception {
        storeSignIn(name, password);
        openForumTab();
        row(main, row, false);
    }

    /** The open topic's state line. */
    String state() {
        List<android.support.v4.app.Fragment> shown = main.getSupportFragmentManager().getFragments();
        return ((TextView) shown.get(shown.size() - 1).getView().findViewById(R.id.item_text)).getText().toString();
    }

    ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.topic_pager);
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps or long-presses the list row that shows text. */
    static void row(Activity activity, String text, boolean longPress) throws Exception {
        waitForText(activity, text);
        View row = AppTestSupport.byText(activity.getWindow().getDecorView(), text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        } else {
            list.performItemClick(row, position, position);
        }
        waitFor(() -> true);
    }
}
