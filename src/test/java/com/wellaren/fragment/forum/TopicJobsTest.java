package com.wellaren.fragment.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.fenrilor.privateread.R;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Browsing, topics, moderation, subscriptions, people, messages and search, from the forum tab. */
public class TopicJobsTest extends ForumTest {
    static final String WELCOME = "Welcome to the forum\nalice · 2", SYNC = "How do I sync feeds\nbob · 3";

    @Test
    public void browseACategoryOpenATopicAtItsLastPostAndGoToAnotherPage() throws Exception {
        app.preferences.setForumPostsPerPage(module(), 1);
        openForumTab();
        row(main, "General (1)", false);
        row(main, WELCOME, false);
        waitForText(main, "bob · #2\nThanks, glad to be here.");
        assertEquals(1, pager().getCurrentItem());
        assertEquals(2, pager().getAdapter().getCount());
        shadowOf(main).clickMenuItem(TopicFragment.MENU_PAGE);
        choose("Page 1");
        assertEquals(0, pager().getCurrentItem());
        waitForText(main, "alice · #1\nHello and welcome.");
    }

    @Test
    public void aTopicsMenuIsOnTheBarAboveItInTheLauncherAndInAForumScreen() throws Exception {
        openTopic("alice", "wonderland", SYNC);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(main.findViewById(R.id.content_frame).findViewById(R.id.topic_pager));
        toolbar.getMenu().performIdentifierAction(TopicFragment.MENU_FLAG, 0);
        waitForToast("Topic flagged");
        main.onBackPressed();
        waitFor(() -> tabs.getView() != null && tabTitles().size() == 6);
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(0);
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("sync", true);
        ForumSearchActivity found = Robolectric.buildActivity(ForumSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Search", found.getSupportActionBar().getTitle());
        row(found, SYNC, false);
        Toolbar bar = found.findViewById(android.support.v7.appcompat.R.id.action_bar);
        waitFor(() -> bar.getMenu().findItem(TopicFragment.MENU_FLAG) != null);
        bar.getMenu().performIdentifierAction(TopicFragment.MENU_FLAG, 0);
        waitForToast("Flag removed");
    }

    @Test
    public void aModeratorDeletesAndRestoresATopic() throws Exception {
        openTopic("alice", "wonderland", SYNC);
        moderate("Delete topic");
        confirm();
        waitForToast("Topic deleted");
        assertTrue(topic(1).getBoolean("deleted"));
        row(main, SYNC, false);
        waitFor(() -> state().contains("Deleted"));
        moderate("Restore topic");
        confirm();
        waitForToast("Topic restored");
        assertFalse(topic(1).getBoolean("deleted"));
    }

    @Test
    public void aModeratorPinsClosesAndFlagsATopicAndUndoesIt() throws Exception {
        openTopic("alice", "wonderland", SYNC);
        String[][] steps = { { "Pin topic", "Topic pinned", "sticky" }, { "Unpin topic", "Topic unpinned", "sticky" },
                { "Close topic", "Topic closed", "closed" }, { "Reopen topic", "Topic reopened", "closed" } };
        for (String[] step : steps) {
            moderate(step[0]);
            waitForToast(step[1]);
            assertEquals(!step[0].startsWith("Un") && !step[0].startsWith("Re"), topic(1).getBoolean(step[2]));
        }
        shadowOf(main).clickMenuItem(TopicFragment.MENU_FLAG);
        waitForToast("Topic flagged");
        waitFor(() -> state().contains("Flagged"));
        assertTrue(topic(1).getBoolean("flagged"));
        shadowOf(main).clickMenuItem(TopicFragment.MENU_FLAG);
        waitForToast("Flag removed");
        assertFalse(topic(1).getBoolean("flagged"));
    }

    @Test
    public void aModeratorApprovesAPostAndARefusedChangeShowsTheServersMessage() throws Exception {
        openTopic("alice", "wonderland", SYNC);
        row(main, "bob · #3\nSpam link here\nAwaiting approval", true);
        choose("Approve post");
        waitFor(() -> server.data.getJSONArray("posts").getJSONObject(4).getBoolean("approved"));
        server.data.getJSONArray("users").getJSONObject(0).put("moderator", false);
        moderate("Pin topic");
        waitForToast("Only moderators can do this");
        assertFalse(topic(1).getBoolean("sticky"));
    }

    @Test
    public void subscribeAndUnsubscribeATopicWhichTheSubscribedTabLists() throws Exception {
        openTopic("bob", "builder", WELCOME);
        shadowOf(main).clickMenuItem(TopicFragment.MENU_SUBSCRIBE);
        waitFor(() -> state().equals("Pinned · Subscribed"));
        assertEquals(1, subscriptions().length());
        main.onBackPressed();
        waitFor(() -> tabs.getView() != null && tabTitles().size() == 6);
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(3);
        waitFor(() -> subscribedTab() != null && texts(subscribedTab()).contains(WELCOME));
        row(main, WELCOME, false);
        shadowOf(main).clickMenuItem(TopicFragment.MENU_SUBSCRIBE);
        waitFor(() -> state().equals("Pinned"));
        assertEquals(0, subscriptions().length());
    }

    @Test
    public void peopleMessagesConversationsAndSearchShowWhatTheServerHolds() throws Exception {
        storeSignIn("alice", "wonderland");
        openForumTab();
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(0);
        assertTrue(rowsOf("People", ForumPeopleActivity.class).containsAll(Arrays.asList("alice\nModerator", "bob")));
        assertTrue(rowsOf("Messages", ForumMessageActivity.class).contains("Feeds\nbob → alice\nCould you look at my topic?"));
        assertTrue(rowsOf("Conversations", ForumConversationActivity.class).contains("Meetup\nalice, bob\nbob: Meet on Friday?\nalice: Yes."));
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery("sync", true);
        ForumSearchActivity found = Robolectric.buildActivity(ForumSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        row(found, SYNC, false);
        waitForText(found, "alice · #2\nSync runs on wifi only; change it in settings.");
        assertTrue(texts(found.getWindow().getDecorView()).contains("bob: Feeds do not sync on mobile data."));
    }

    private java.util.List<String> rowsOf(String entry, Class<? extends Activity> type) throws Exception {
        waitForText(main, entry);
        tap(main, entry);
        Activity activity = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(android.R.id.list)).getCount() > 0);
        return texts(activity.getWindow().getDecorView());
    }

    JSONObject topic(int index) throws Exception {
        return server.data.getJSONArray("topics").getJSONObject(index);
    }

    private JSONArray subscriptions() throws Exception {
        return server.data.getJSONArray("users").getJSONObject(1).getJSONArray("subscriptions");
    }

    private View subscribedTab() {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof SubscribedFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    void moderate(String option) throws Exception {
        waitFor(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        shadowOf(main).clickMenuItem(TopicFragment.MENU_MODERATE);
        choose(option);
    }

    static void choose(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

}
