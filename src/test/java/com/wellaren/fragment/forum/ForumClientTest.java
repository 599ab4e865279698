package com.wellaren.fragment.forum;

import com.wellaren.ads.ForumDataManager;
import com.wellaren.context.forum.DisplayMode;
import com.wellaren.data.forum.ForumInfo;
import com.wellaren.data.forum.Topic;
import com.wellaren.service.forum.ApiResult;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** The client's parsing of the server's answers and its errors. */
public class ForumClientTest extends ForumTest {

    @Test
    public void configSignInAndInfoAreParsed() throws Exception {
        ForumDataManager client = app.forumDataManager;
        assertTrue(client.loadConfig(FORUM).success);
        assertTrue(module().supportsUnread() && !module().isRestricted() && "1".equals(module().forumConfig.signUpEnabled));
        assertFalse(client.hasSession());
        assertTrue(client.signIn("alice", "wonderland").success);
        assertEquals("alice", module().user.userName);
        ForumInfo info = client.fetchForumInfo(FORUM, "alice", null).data;
        assertEquals("Loopback Forum", info.name);
        assertEquals(Integer.valueOf(3), info.postCount);
        assertEquals(Integer.valueOf(2), info.threadCount);
        assertEquals(Integer.valueOf(1), info.replyCount);
        assertEquals(1600010800000L, info.lastPost.getTime());
        assertEquals("Paris", info.details.get(0).value);
        List<Topic> subscribed = client.loadTopics(FORUM, DisplayMode.SUBSCRIBED, null, null).data;
        assertEquals("How do I sync feeds", subscribed.get(0).title);
        assertTrue(subscribed.get(0).subscribed);
    }

    @Test
    public void failuresCarryTheServersMessageAndKeepTheSession() throws Exception {
        ForumDataManager client = app.forumDataManager;
        client.getModule(FORUM);
        client.signIn("bob", "builder");
        String token = client.sessionToken;
        ApiResult<?> wrong = client.signIn("bob", "wrong");
        assertFalse(wrong.success);
        assertEquals("Wrong password", wrong.message);
        assertEquals(token, client.sessionToken);
        assertEquals("Only moderators can do this", client.setTopicSticky(2, "2", 1).message);
        assertTrue(client.signOut(FORUM));
        assertNull(client.loadUser(FORUM).data);
        assertEquals("Not signed in", client.loadTopics(FORUM, DisplayMode.UNREAD, null, null).message);
        server.data.getJSONObject("forum").put("open", false);
        assertEquals("The forum is closed for maintenance", client.loadConfig(FORUM).message);
        server.stop();
        try {
            client.loadConfig(FORUM);
            fail("no server, no answer");
        } catch (IllegalStateException expected) {
        }
    }
}
