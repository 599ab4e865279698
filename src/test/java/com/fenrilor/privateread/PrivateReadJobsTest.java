/*
 * Drives the app end to end under Robolectric. Each test seeds preferences or stored messages,
 * then starts real activities through ActivityController. It acts through clicks, menu items,
 * dialogs and synthetic touches, and asserts on visible text, preferences and started intents.
 * Started controllers are kept, so tearDown can take each one down. tearDown also restores a fresh
 * InAppBillingService, so the swapped-in PaidBillingService does not carry into later tests.
 */
package com.fenrilor.privateread;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.fenrilor.privateread.activities.ChooseBackgroundActivity;
import com.fenrilor.privateread.activities.FriendMessagesActivity;
import com.fenrilor.privateread.activities.ImageFullSizeActivity;
import com.fenrilor.privateread.activities.IntroActivity;
import com.fenrilor.privateread.activities.MainActivity;
import com.fenrilor.privateread.activities.UpgradeActivity;
import com.fenrilor.privateread.businessobjects.MessageBO;
import com.fenrilor.privateread.constants.Constants;
import com.fenrilor.privateread.services.NotificationService;
import com.fenrilor.privateread.utilities.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenrilor.privateread.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The PrivateRead jobs, each from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PrivateReadJobsTest {

    /**
     * Every controller made by start, in start order, for tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Replaces whatever static billing instance a test put in place.
        InAppBillingService.instance = new InAppBillingService();
        for (ActivityController<?> c : started) {
            // Each activity goes through pause, stop and destroy, so none outlives its test.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, String personName) {
        // Starts type with the personName extra; null when the screen needs no person.
        return start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("personName", personName), type);
    }

    private <T extends Activity> T start(Intent i, Class<T> type) {
        // setup runs the activity up to resumed and visible, so rows are laid out for
        // findViewByPosition and tap.
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        started.add(c);
        idle();
        return c.get();
    }

    private static void store(String title, String... texts) {
        for (String text : texts) {
            // Goes through MessageBO.persist, so its skipping of empty and repeated texts applies
            // here too.
            new MessageBO(title, text).persist(RuntimeEnvironment.getApplication());
        }
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void tap(RecyclerView rv, int position) {
        // The child at position must be laid out, or findViewByPosition returns null.
        View child = rv.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the centre of the child, 10 ms apart, as a finger tap would arrive
        // at the RecyclerView.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void notificationIsStoredOnceAndRefreshesTheOpenScreens() {
        skipFirstStart(false);
        MainActivity main = start(MainActivity.class, null);
        // The chat is already open before any message arrives, so the assert checks that it
        // refreshes.
        FriendMessagesActivity chat = start(FriendMessagesActivity.class, "Alice");

        whatsApp("Alice", "Hello");
        // The repeat of Hello, the notification titled Constants.WHATSAPP, the one with text
        // Constants.RISALATAN and the one from com.other leave nothing stored: Alice remains the
        // only sender, with one message.
        whatsApp("Alice", "Hello");
        whatsApp(Constants.WHATSAPP, "2 new messages");
        whatsApp("Team", Constants.RISALATAN);
        post(Robolectric.setupService(NotificationService.class), "com.other", "Bob", "Hi");

        // Only the first visible text of the chat list is pinned.
        assertEquals(Arrays.asList("Hello"), texts(chat.findViewById(R.id.recyclerview_friendsallmsgs)).subList(0, 1));
        List<String> list = texts(main.findViewById(R.id.main_recyclerView));
        // A row reads as name, last message, then unread count.
        assertEquals(Arrays.asList("Alice", "Hello", "1"), list);
    }

    @Test
    public void senderListOpensChatsMarksReadAndDeletesAll() {
        skipFirstStart(false);
        // Bob holds b1 and b2, and Alice holds a1 and a2, so each has two unread messages. Bob's
        // b2 arrives last, so his row comes first.
        store("Bob", "b1");
        store("Alice", "a1", "a2");
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        whatsAppWithPicture("Bob", "b2", face);
        MainActivity main = start(MainActivity.class, null);
        RecyclerView rv = main.findViewById(R.id.main_recyclerView);

        assertEquals(Arrays.asList("Bob", "b2", "2", "Alice", "a2", "2"), texts(rv));
        // The large icon of the picture notification became Bob's row picture.
        assertNotNull(((ImageView) rv.getChildAt(0).findViewById(R.id.rp_picture)).getDrawable());

        // The second child is Alice's row, and clicking it starts her chat.
        rv.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendMessagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Alice", opened.getStringExtra("personName"));

        // Mark all read drops the counts: six texts become four.
        shadowOf(main).clickMenuItem(R.id.menu_main_markread);
        idle();
        assertEquals(Arrays.asList("Bob", "b2", "Alice", "a2"), texts(rv));

        shadowOf(main).clickMenuItem(R.id.menu_main_deleteall);
        // Before the dialog is confirmed, nothing is deleted.
        assertEquals(4, texts(rv).size());
        confirm();
        // After confirming, the list is empty and the empty view shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_empty).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void chatFoldsRepeatsMarksReadOnBackAndDeletes() {
        skipFirstStart(false);
        store("Alice", "hello", "HELLO", "bye");
        FriendMessagesActivity chat = start(FriendMessagesActivity.class, "Alice");
        // Three stored messages give four visible texts: hello at index 0 and bye at index 2; the
        // other two entries are not pinned.
        List<String> shown = texts(chat.findViewById(R.id.recyclerview_friendsallmsgs));
        assertEquals("hello", shown.get(0));
        assertEquals("bye", shown.get(2));
        assertEquals(4, shown.size());

        // Back marks Alice's messages read, so a new main screen shows her row without a count.
        chat.onBackPressed();
        MainActivity main = start(MainActivity.class, null);
        assertEquals(Arrays.asList("Alice", "bye"), texts(main.findViewById(R.id.main_recyclerView)));

        chat = start(FriendMessagesActivity.class, "Alice");
        // Deleting the conversation, once confirmed, finishes the chat, and a fresh chat for Alice
        // has no items.
        shadowOf(chat).clickMenuItem(R.id.menu_afm_delete);
        confirm();
        assertTrue(chat.isFinishing());
        assertEquals(0, start(FriendMessagesActivity.class, "Alice").<RecyclerView>findViewById(R.id.recyclerview_friendsallmsgs).getAdapter().getItemCount());
    }

    @Test
    public void groupChatShowsMemberNamesInColour() {
        skipFirstStart(false);
        // Every text has a "Name: " prefix, which makes the chat a group under the rule tested in
        // PrivateReadRulesTest.
        store("Team", "Ann: hi", "Ben: yo", "Ann: ok");
        RecyclerView rv = start(FriendMessagesActivity.class, "Team").findViewById(R.id.recyclerview_friendsallmsgs);
        TextView sender = rv.getChildAt(0).findViewById(R.id.rfm_sender);
        // The prefix is split off, with the sender Ann shown apart from the text hi.
        assertEquals("Ann", sender.getText().toString());
        assertEquals(View.VISIBLE, sender.getVisibility());
        // Colour index: hashCode with the sign bit cleared, modulo 12, into COLOR_STRINGS, so the
        // same name always gives the same colour.
        assertEquals(Color.parseColor(Constants.COLOR_STRINGS[("Ann".hashCode() & 0x7fffffff) % 12]), sender.getCurrentTextColor());
        assertEquals("hi", ((TextView) rv.getChildAt(0).findViewById(R.id.rfm_text)).getText().toString());
    }

    @Test
    public void freeBackgroundIsSavedAndShownProOneOpensUpgrade() {
        skipFirstStart(false);
        ChooseBackgroundActivity choose = start(ChooseBackgroundActivity.class, null);
        RecyclerView grid = choose.findViewById(R.id.acbg_bgRecyclerView);
        // Position 1 shows no pro badge.
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.rbg_pro).getVisibility());
        tap(grid, 1);
        // Tapping it saves the name bg2 and closes the chooser.
        assertEquals("bg2", prefs().getString(Constants.SP_BACKGROUNDNAME, null));
        assertTrue(choose.isFinishing());
        View chat = start(FriendMessagesActivity.class, "Alice").findViewById(R.id.afm_mainContainerRelLayout);
        // The chat screen builds its background from the saved name.
        assertEquals(R.drawable.bg2, shadowOf(chat.getBackground()).getCreatedFromResId());

        choose = start(ChooseBackgroundActivity.class, null);
        grid = choose.findViewById(R.id.acbg_bgRecyclerView);
        // Position 9 carries the pro badge. For a non-pro user, a tap opens the upgrade screen and
        // leaves bg2 saved.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(9).findViewById(R.id.rbg_pro).getVisibility());
        tap(grid, 9);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals("bg2", prefs().getString(Constants.SP_BACKGROUNDNAME, null));
    }

    @Test
    public void upgradeAnswersUnpaidAndUserStaysNonPro() {
        skipFirstStart(false);
        UpgradeActivity upgrade = start(UpgradeActivity.class, null);
        // With the default billing service the buy fails: the user stays N, the screen stays open
        // and a toast reports the purchase as not completed.
        upgrade.findViewById(R.id.upg_buy).performClick();
        assertEquals("N", prefs().getString(Constants.SP_ISUSERPRO, null));
        assertFalse(upgrade.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not completed"));
    }

    @Test
    public void confirmedPurchaseMakesUserPro() {
        skipFirstStart(false);
        // Swaps in the service that answers RESULT_OK and reports the bought sku as owned.
        InAppBillingService.instance = new PaidBillingService();
        UpgradeActivity upgrade = start(UpgradeActivity.class, null);
        upgrade.findViewById(R.id.upg_buy).performClick();
        assertEquals("Y", prefs().getString(Constants.SP_ISUSERPRO, null));
        assertTrue(upgrade.isFinishing());
    }

    /**
     * Reads the first visible text of each slide, pressing Next until there is none, the intro
     * finishes or six slides are read.
     */
    private List<String> slideTitles(Activity intro) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < 6 && !intro.isFinishing(); i++) {
            titles.add(texts(intro).get(0));
            TextView next = byText(intro.getWindow().getDecorView(), "Next");
            if (next == null) break;
            next.performClick();
        }
        return titles;
    }

    @Test
    public void introShowsListenerSlideOnlyWhileListenerIsOffAndAsksPermissions() {
        // Without listener access or storage permission: the third slide offers listener settings,
        // and the slide after it asks for a permission on Next.
        IntroActivity intro = start(IntroActivity.class, null);
        View root = intro.getWindow().getDecorView();
        byText(root, "Next").performClick();
        byText(root, "Next").performClick();
        assertNotNull(byText(root, intro.getString(R.string.intro3b)));
        byText(root, intro.getString(R.string.intro3c)).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(intro).getNextStartedActivity().getAction());
        byText(root, "Next").performClick();
        assertNotNull(byText(root, intro.getString(R.string.introPerm)));
        byText(root, "Next").performClick();
        assertNotNull(shadowOf(intro).getLastRequestedPermission());

        // With the service enabled as a listener and storage granted, the intro shows only three
        // slides.
        String listener = new android.content.ComponentName(intro, NotificationService.class).flattenToString();
        Settings.Secure.putString(intro.getContentResolver(), "enabled_notification_listeners", listener);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(Arrays.asList("Read privately", "Stay unseen", "How it works"),
                slideTitles(start(IntroActivity.class, null)));
    }

    @Test
    public void firstStartOpensIntroOnceAndHelpModeOffersFaq() {
        MainActivity main = start(MainActivity.class, null);
        // No first-start flag yet, so the first main screen opens the intro; a second main screen
        // opens nothing, because the first start was recorded.
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(start(MainActivity.class, null)).getNextStartedActivity());

        // The help menu opens the intro again, and the test starts it from that very intent.
        shadowOf(main).clickMenuItem(R.id.menu_main_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        IntroActivity intro = start(help, IntroActivity.class);
        View root = intro.getWindow().getDecorView();
        // Next is pressed until the slide with Done appears.
        while (byText(root, "Done") == null) {
            byText(root, "Next").performClick();
        }
        // In this mode the combined intro4b and intro4c text is absent, and intro4d opens the FAQ
        // and finishes the intro.
        assertNull(byText(root, intro.getString(R.string.intro4b) + " " + intro.getString(R.string.intro4c)));
        byText(root, intro.getString(R.string.intro4d)).performClick();
        assertEquals("http://apps.example/prws/faq", shadowOf(intro).getNextStartedActivity().getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void pictureOpensFullSize() {
        skipFirstStart(false);
        whatsAppWithPicture("Bob", "hi", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        MainActivity main = start(MainActivity.class, null);
        ((RecyclerView) main.findViewById(R.id.main_recyclerView)).getChildAt(0).findViewById(R.id.rp_picture).performClick();
        // Tapping Bob's picture passes the path of his saved image file as imgUrl.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(Utils.getPersonImageFile(main, "Bob").getAbsolutePath(), full.getStringExtra("imgUrl"));
        // Started from that intent, the full-size screen loads a drawable from the file.
        ImageFullSizeActivity image = start(full, ImageFullSizeActivity.class);
        assertNotNull(((ImageView) image.findViewById(R.id.aifs_image)).getDrawable());
    }

    @Test
    public void adsOnlyForNonProUsers() {
        skipFirstStart(false);
        // A non-pro user sees the main banner; once pro is set, a new main screen hides it.
        assertEquals(View.VISIBLE, start(MainActivity.class, null).findViewById(R.id.adViewMain).getVisibility());
        skipFirstStart(true);
        assertEquals(View.GONE, start(MainActivity.class, null).findViewById(R.id.adViewMain).getVisibility());
        FriendMessagesActivity chat = start(FriendMessagesActivity.class, "Alice");
        assertEquals(View.GONE, chat.findViewById(R.id.adViewFriendMsgs).getVisibility());
        // The chat hides its banner and leaves no bottom margin under the messages.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) chat.findViewById(R.id.recyclerview_friendsallmsgs).getLayoutParams()).bottomMargin);
    }

    /** A billing service that confirms every purchase: test code only. */
    static class PaidBillingService extends InAppBillingService {
        /**
         * Skus bought through purchase, which getPurchases reports back.
         */
        private final java.util.ArrayList<String> owned = new java.util.ArrayList<>();

        @Override
        public android.os.Bundle purchase(String packageName, String sku) {
            owned.add(sku);
            android.os.Bundle b = new android.os.Bundle();
            // Every purchase is answered RESULT_OK.
            b.putInt(RESPONSE_CODE, RESULT_OK);
            return b;
        }

        @Override
        public android.os.Bundle getPurchases(String packageName) {
            // Keeps the base bundle's other entries and puts the owned list under PURCHASED_ITEMS.
            android.os.Bundle b = super.getPurchases(packageName);
            b.putStringArrayList(PURCHASED_ITEMS, owned);
            return b;
        }
    }
}
