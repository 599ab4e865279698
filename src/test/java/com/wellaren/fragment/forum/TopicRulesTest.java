package com.wellaren.fragment.forum;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.fenrilor.privateread.AppTestSupport;
import com.fenrilor.privateread.R;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the topic screens rest on: paging, the moderators' menu, settings and refusals. */
public class TopicRulesTest extends ForumTest {

    @Test
    public void theLastPageIsMarkedWhenTheTopicCountsPostsTheUserCannotSee() throws Exception {
        app.preferences.setForumPostsPerPage(module(), 1);
        openForumTab();
        row(main, TopicJobsTest.SYNC, false);
        waitForText(main, "alice · #2\nSync runs on wifi only; change it in settings.");
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals(Color.WHITE, ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void onlyAModeratorsLongPressOpensTheModerationMenu() throws Exception {
        openTopic("bob", "builder", TopicJobsTest.SYNC);
        row(main, "bob · #1\nFeeds do not sync on mobile data.", true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSettingsPagePostsNewestFirst() throws Exception {
        ForumSettingsActivity settings = Robolectric.buildActivity(ForumSettingsActivity.class,
                new Intent(app, ForumSettingsActivity.class).putExtra("ARG_MODULE_ID", FORUM)).setup().get();
        AppTestSupport.byText(settings.getWindow().getDecorView(), "10").performClick();
        AppTestSupport.byText(settings.getWindow().getDecorView(), "Newest post first on a page").performClick();
        openForumTab();
        row(main, TopicJobsTest.WELCOME, false);
        waitForText(main, "alice · #1\nHello and welcome.");
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.indexOf("bob · #2\nThanks, glad to be here.") < texts.indexOf("alice · #1\nHello and welcome."));
        assertEquals(10, app.preferences.getForumPostsPerPage(module()));
    }

    @Test
    public void aRefusedSubscriptionShowsTheServersMessage() throws Exception {
        openTopic("bob", "builder", TopicJobsTest.WELCOME);
        app.forumDataManager.signOut(FORUM);
        shadowOf(main).clickMenuItem(TopicFragment.MENU_SUBSCRIBE);
        waitForToast("Not signed in");
        assertEquals("Pinned", state());
    }

    @Test
    public void aRefusedSearchShowsTheServersMessage() throws Exception {
        server.data.getJSONObject("config").put("guestSearch", "0");
        ForumSearchActivity search = Robolectric.buildActivity(ForumSearchActivity.class, new Intent(app, ForumSearchActivity.class)
                .putExtra("ARG_MODULE_ID", FORUM).putExtra("ARG_SEARCH_QUERY", "sync")).setup().get();
        waitForToast("Not signed in");
        assertTrue(texts(search.getWindow().getDecorView()).contains("Nothing to show"));
    }
}
