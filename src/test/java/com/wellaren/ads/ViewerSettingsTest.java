/*
 * Drives the article image viewer and the settings screen through the home activity, then checks
 * the timing and dependency rules behind them. article() serves a one-item feed whose description
 * holds "Text" plus one img tag per argument. viewer() taps the matching link in the open article
 * and returns that page of the image pager, and settings() follows the menu into the settings
 * activity. The action bar hides 4 seconds after the overflow menu closes, and later() advances
 * the main looper clock to step through that wait. Preference switches are checked through whether
 * their dependents are enabled, both after a tap and when stored off before the screen opens.
 */
package com.wellaren.ads;

import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.wellaren.activity.SettingsActivity;
import com.wellaren.article.ArticleSettingsFragment;
import com.wellaren.util.HashUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer and the settings, from the reader's launcher; then the rules they rest on. */
public class ViewerSettingsTest extends HomeFixture {

    private String image() throws Exception {
        // The project's own star drawable is served, so the viewer decodes a real PNG.
        serve("/i.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_star.png")));
        return base + "/i.png";
    }

    private void article(String... images) throws Exception {
        StringBuilder html = new StringBuilder("Text");
        for (String image : images) {
            html.append("<img src='").append(image).append("'/>");
        }
        serve("/1", rss(item("a", 1, "<description><![CDATA[" + html + "]]></description>")));
    }

    /** Taps the i-th image of the open article; its viewer page. */
    private View viewer(int i) {
        TextView content = article(R.id.article_content);
        Spanned text = (Spanned) content.getText();
        // The images in the article text are ClickableSpans in the order of their img tags, so
        // index i opens the i-th image.
        text.getSpans(0, text.length(), ClickableSpan.class)[i].onClick(content);
        idle();
        return page(screen(), R.id.image_pager, i).getView();
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void closeMenu(ActionBar bar, boolean reopen) {
        // Reports the menu as visible, then as reopen: false stands for a menu opened and closed,
        // and true leaves it open.
        bar.dispatchMenuVisibilityChanged(true);
        bar.dispatchMenuVisibilityChanged(reopen);
    }

    private ArticleSettingsFragment settings() {
        menu(R.id.menu_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return (ArticleSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void tap(ArticleSettingsFragment settings, String key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Preferences are matched by identity against the list adapter's items, so the click
            // lands on the row the fragment shows for that key.
            if (list.getAdapter().getItem(i) == settings.getPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    @Test
    public void anImageOpensFromItsCachedCopyATapTogglesTheBarWhichHides4sAfterTheMenuCloses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String png = image();
        article(png);
        start();
        // The thumbnail download must finish before the server body is swapped for plain text, so
        // the viewer can only show the image from its cached copy.
        await(() -> app.fileCache.exists(HashUtil.hash(png.getBytes())));
        serve("/i.png", "text/plain", "gone".getBytes());
        open(0);
        View viewer = viewer(0);
        ImageView photo = viewer.findViewById(R.id.imgPhoto);
        assertNotNull(photo.getDrawable());
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBar2).getVisibility());
        ActionBar bar = activity.getSupportActionBar();
        // Each tap on the photo flips the bar, first to hidden, then back to shown.
        photo.performClick();
        assertFalse(bar.isShowing());
        photo.performClick();
        assertTrue(bar.isShowing());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();
        idle();
        assertTrue(toolbar.isOverflowMenuShowing());
        toolbar.hideOverflowMenu();
        idle();
        // 3500 ms after the close the bar still shows, and at 4000 ms it is gone.
        later(3500);
        assertTrue(bar.isShowing());
        later(500);
        assertFalse(bar.isShowing());
        // Leaving the viewer shows the bar again.
        activity.onBackPressed();
        idle();
        assertTrue(bar.isShowing());
    }

    @Test
    public void settingsFromTheMenuSwitchTheirDependentsAndTheListAndPagerTakeAChange() throws Exception {
        article();
        start();
        // The list starts with descriptions visible; the list layout choice made below hides them.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.txtDescription).getVisibility());
        open(0);
        float size = article(R.id.article_content).getTextSize();
        ArticleSettingsFragment settings = settings();
        // The notifications switch starts on, so this first tap disables its three dependents and
        // the second tap enables them again.
        tap(settings, "SETTINGS_NOTIFICATIONS_ENABLEDV3");
        for (String key : new String[] { "RINGTONE", "VIBRATE", "FLASHLIGHT" }) {
            assertFalse(settings.getPreference("SETTINGS_NOTIFICATIONS_" + key + "V3").isEnabled());
        }
        tap(settings, "SETTINGS_NOTIFICATIONS_ENABLEDV3");
        assertTrue(settings.getPreference("SETTINGS_NOTIFICATIONS_FLASHLIGHTV3").isEnabled());
        tap(settings, "SETTINGS_UPDATES_ENABLEDV3");
        assertFalse(settings.getPreference("SETTINGS_UPDATES_UPDATEINTERVALV3").isEnabled());
        tap(settings, "SETTINGS_DISPLAY_ARTICLE_FONTSIZEV3");
        choose(3);
        tap(settings, "SETTINGS_DISPLAY_ARTICLELISTITEMLAYOUTV3");
        choose(1);
        // A pause and resume makes the open article pick up the new font size.
        controller.pause().resume();
        idle();
        assertTrue(article(R.id.article_content).getTextSize() > size);
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, row(0).findViewById(R.id.txtDescription).getVisibility());
    }

    @Test
    public void anImageNotCachedComesFromTheNetworkAndAFailedOneStopsTheSpinner() throws Exception {
        // The missing image comes first and the served one second, and this test does not mount
        // external storage, so the second image comes from the network.
        article(base + "/missing.png", image());
        start();
        open(0);
        View loaded = viewer(1);
        // The pager keeps the neighbouring page 0 as well, so its failed load can be watched too.
        View failed = page(screen(), R.id.image_pager, 0).getView();
        await(() -> failed.findViewById(R.id.progressBar2).getVisibility() == View.GONE
                && loaded.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        assertNotNull(((ImageView) loaded.findViewById(R.id.imgPhoto)).getDrawable());
        assertNull(((ImageView) failed.findViewById(R.id.imgPhoto)).getDrawable());
    }

    @Test
    public void theHideWaitsWhileTheMenuIsOpenRestartsOnEachCloseAndAHideByHandCancelsIt() throws Exception {
        article(image());
        start();
        open(0);
        View photo = viewer(0).findViewById(R.id.imgPhoto);
        ActionBar bar = activity.getSupportActionBar();
        // The menu opens and closes, which starts the 4 s hide.
        closeMenu(bar, false);
        later(3000);
        // Reopening the menu at 3000 ms holds the hide: 2000 ms later, which is 5000 ms after the
        // first close, the bar still shows.
        closeMenu(bar, true);
        later(2000);
        assertTrue(bar.isShowing());
        // This close restarts the wait, so 3900 ms after it the bar still shows.
        bar.dispatchMenuVisibilityChanged(false);
        later(3900);
        assertTrue(bar.isShowing());
        // Hiding and showing the bar by hand cancels the pending hide: 4900 ms after the close the
        // bar is still up.
        photo.performClick();
        photo.performClick();
        later(1000);
        assertTrue(bar.isShowing());
    }

    @Test
    public void settingsOpenWithTheDependentsOfASwitchStoredOffDisabled() throws Exception {
        // Both switches are stored off before the activity starts, so the settings screen must
        // disable their dependents as it opens, not only after a change.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SETTINGS_NOTIFICATIONS_ENABLEDV3", false)
                .putBoolean("SETTINGS_UPDATES_ENABLEDV3", false).commit();
        start();
        ArticleSettingsFragment settings = settings();
        assertFalse(settings.getPreference("SETTINGS_NOTIFICATIONS_RINGTONEV3").isEnabled());
        assertFalse(settings.getPreference("SETTINGS_UPDATES_UPDATEINTERVALV3").isEnabled());
        assertTrue(settings.getPreference("SETTINGS_DISPLAY_ARTICLE_FONTSIZEV3").isEnabled());
    }
}
