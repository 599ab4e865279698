package com.wellaren.fragment.forum;

import android.view.View;

import com.fenrilor.privateread.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The rules of the forum tab's tabs and cards. */
public class ForumRulesTest extends ForumTest {

    private JSONObject config() throws Exception {
        return server.data.getJSONObject("config");
    }

    private void assertCards(String... account) throws Exception {
        waitFor(() -> main.findViewById(R.id.account_card).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(account), texts(main.findViewById(R.id.account_card)));
    }

    @Test
    public void timelineNeedsItsFlagParticipatedOnlyLacksItAtZeroUnreadNeedsIt() throws Exception {
        config().put("timeline", "0").put("unread", "0").remove("participated");
        storeSignIn("bob", "builder");
        openForumTab();
        assertEquals(Arrays.asList("Account", "Browse", "Subscribed", "Participated"), tabTitles());
    }

    @Test
    public void signedOutCardsFollowSignUpAndPeopleFlags() throws Exception {
        config().put("signUp", "0").put("people", "0");
        openForumTab();
        assertCards("Account", "Sign in");
        assertEquals(Arrays.asList("Tools", "Statistics"), texts(main.findViewById(R.id.tools_card)));
    }

    @Test
    public void signedInCardsFollowMessageAndRestrictedFlags() throws Exception {
        config().put("message", "0").put("restricted", "1");
        storeSignIn("bob", "builder");
        openForumTab();
        assertCards("bob", "Conversations", "Profile", "Sign out");
        assertEquals(Arrays.asList("Tools", "Statistics"), texts(main.findViewById(R.id.tools_card)));
    }
}
