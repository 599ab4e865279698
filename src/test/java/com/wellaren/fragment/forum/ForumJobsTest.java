/*
 * Walks the forum's account features from the launcher against a loopback forum server: the tabs
 * of the forum tab, sign in and out, sign up, the profile and statistics screens, the draggable
 * header, and sign in through a device account. The set of tabs depends on the server's forum
 * check and on whether a sign-in is stored. The sign-in and sign-up screens are started for a
 * result and handed back to the main activity with returnResult, after which the account card and
 * the tabs update. Most steps wait on visible text or toasts because the server's answers arrive
 * asynchronously. The drag test feeds raw touch events through press() and release() and reads the
 * header's translation.
 */
package com.wellaren.fragment.forum;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fenrilor.privateread.R;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The forum's account side, from the reader's launcher to the forum tab. */
public class ForumJobsTest extends ForumTest {

    @Test
    public void forumTabShowsTheTabsThatConfigAndLoginAllowAndRestoresTheSavedTab() throws Exception {
        openForumTab();
        // Without a stored sign-in there are three tabs, and the pager opens on the second one,
        // index 1.
        assertEquals(Arrays.asList("Account", "Browse", "Timeline"), tabTitles());
        assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());
        storeSignIn("alice", "wonderland");
        // The saved page index is written before the tab reopens; a sign-in yields six tabs, which
        // makes index 4 valid, so it is restored.
        main.getPreferences(0).edit().putInt("MF_3_PAGE_SELECTED", 4).commit();
        openForumTab();
        assertEquals(Arrays.asList("Account", "Browse", "Timeline", "Subscribed", "Participated", "Unread"), tabTitles());
        assertEquals(4, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());
        waitForText(main, "How do I sync feeds\nbob · 3");
    }

    @Test
    public void aFailedCheckShowsTheEmptyViewAndTheServersMessage() throws Exception {
        // Closing the forum on the loopback server makes the forum check fail.
        server.data.getJSONObject("forum").put("open", false);
        openForumTab();
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.empty).getVisibility());
        assertTrue(tabTitles().isEmpty());
        assertEquals("The forum is closed for maintenance", ShadowToast.getTextOfLatestToast());
    }

    /** The account tab's Sign in, from the launcher. */
    private ForumSignInActivity signInScreen() throws Exception {
        openForumTab();
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(0);
        waitForText(main, "Sign in");
        tap(main, "Sign in");
        return startedForResult(ForumSignInActivity.class);
    }

    @Test
    public void signInWithPasswordThenSignOut() throws Exception {
        ForumSignInActivity signIn = signInScreen();
        // Empty fields get prompts shown in the screen, while the wrong password is reported by a
        // toast that arrives asynchronously.
        tap(signIn, "Sign in");
        assertTrue(texts(signIn.getWindow().getDecorView()).contains("Enter your user name"));
        ((EditText) signIn.findViewById(R.id.user_name)).setText("alice");
        tap(signIn, "Sign in");
        assertTrue(texts(signIn.getWindow().getDecorView()).contains("Enter your password"));
        ((EditText) signIn.findViewById(R.id.password)).setText("wrong");
        tap(signIn, "Sign in");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) signIn.findViewById(R.id.password)).setText("wonderland");
        tap(signIn, "Sign in");
        // The result goes back to the main activity, which then shows the signed-in account card
        // and gains the signed-in tabs.
        returnResult(signIn);
        waitForText(main, "Sign out");
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("alice", "Messages", "Conversations", "Profile")));
        waitFor(() -> tabTitles().contains("Subscribed"));

        tap(main, "Sign out");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.forumDataManager.sessionToken == null);
        // The account card shows Sign up again after a refresh from the menu.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        waitForText(main, "Sign up");
        waitFor(() -> !tabTitles().contains("Subscribed"));
        // Signing out also clears the stored user name for the module.
        assertNull(app.preferences.getForumUserName(module()));
    }

    @Test
    public void signUpIsCheckedByTheServerAndSignsIn() throws Exception {
        openForumTab();
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(0);
        waitForText(main, "Sign up");
        tap(main, "Sign up");
        ForumSignUpActivity signUp = startedForResult(ForumSignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.user_name)).setText("bob");
        ((EditText) signUp.findViewById(R.id.email)).setText("dora@example.org");
        ((EditText) signUp.findViewById(R.id.password)).setText("explorer");
        tap(signUp, "Sign up");
        // The server refuses a taken user name, and the screen stays open for a second try.
        waitFor(() -> "That user name is taken".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) signUp.findViewById(R.id.user_name)).setText("dora");
        tap(signUp, "Sign up");
        returnResult(signUp);
        waitForText(main, "dora");
        assertEquals("dora", app.preferences.getForumUserName(module()));
    }

    @Test
    public void accountCardOpensTheProfileAndToolsCardTheStatistics() throws Exception {
        storeSignIn("alice", "wonderland");
        openForumTab();
        waitForText(main, "Profile");
        tap(main, "Profile");
        Intent profile = shadowOf(app).getNextStartedActivity();
        // The profile screen receives the user name as an intent extra.
        assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
        ForumProfileActivity activity = Robolectric.buildActivity(ForumProfileActivity.class, profile).setup().get();
        waitForText(activity, "Paris");
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Profile", "Topics", "Replies", "Posts", "3", "Welcome to the forum\nalice · 2")));
        tap(main, "Statistics");
        ForumStatisticsActivity statistics = Robolectric.buildActivity(ForumStatisticsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitForText(statistics, "Member since");
        assertTrue(texts(statistics.getWindow().getDecorView()).containsAll(Arrays.asList("Loopback Forum", "Open", "Yes", "Location")));
        assertFalse(texts(statistics.getWindow().getDecorView()).contains("Title"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void draggingTheHeaderMovesItAndItSnaps() throws Exception {
        openForumTab();
        View header = tabs.getView().findViewById(R.id.header);
        int height = tabs.getView().findViewById(R.id.tab_frame).getHeight();
        // The drag distances are fractions of the tab frame's measured height, so they follow the
        // density set for this test.
        float third = height / 3f;
        press(300, 300 - third);
        // The layout takes the drag over at the second move, so the header trails the finger by two moves.
        assertEquals(-third + 8, header.getTranslationY(), 0.1);
        release(300 - third);
        // A third of the height is too little, so the header snaps back to 0.
        assertEquals(0, header.getTranslationY(), 0.1);
        press(300, 300 - height);
        release(300 - height);
        // A drag of the full height hides the header at -height, and dragging down by the same
        // amount brings it back to 0.
        assertEquals(-height, header.getTranslationY(), 0.1);
        press(300, 300 + height);
        release(300 + height);
        assertEquals(0, header.getTranslationY(), 0.1);
    }

    /** Puts a finger down at from and moves it to to in steps about 4 px apart, as a finger reports them. */
    private void press(float from, float to) {
        View root = tabs.getView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Integer steps of about 4 px, with the last move landing exactly on to; a 100 px drag
        // gives 25 moves at 4, 8 and so on up to 100 px, and a drag under 4 px sends no move
        // events.
        int steps = (int) Math.abs(to - from) / 4;
        for (int i = 1; i <= steps; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / steps, 0));
        }
    }

    private void release(float y) {
        tabs.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));
        // Half a second of looper time lets the snap finish before the translation is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void signInWithGoogleUsesTheDevicesAccount() throws Exception {
        ForumSignInActivity signIn = signInScreen();
        tap(signIn, "Sign in with Google");
        // With no device account the sign-in fails with a toast, and the screen stays open.
        waitFor(() -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());

        // Adding an account of type com.google lets the same tap go through and sign the module
        // in.
        shadowOf(AccountManager.get(app)).addAccount(new Account("carol@example.org", "com.google"));
        tap(signIn, "Sign in with Google");
        returnResult(signIn);
        waitForText(main, "carol");
        assertTrue(module().isSignedIn());
    }
}
