/*
 * Helpers shared by the Robolectric tests. They seed the preferences the launcher checks and feed
 * notifications straight into NotificationService, as if the system had posted them. They also
 * flush the main looper so that queued work lands before an assert, and they walk view trees to
 * read or find visible text. The post helpers return the service, so a caller can keep using the
 * same instance.
 */
package com.fenrilor.privateread;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.constants.Constants;
import com.fenrilor.privateread.services.NotificationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the PrivateRead tests. */
public class AppTestSupport {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Marks the first start as done, so the launcher does not open the intro. */
    public static void skipFirstStart(boolean pro) {
        // commit writes synchronously, so both values are settled before the caller starts an
        // activity.
        prefs().edit().putString(Constants.SP_HELPPAGE_AUTO_LAUNCHED, "Y")
                .putString(Constants.SP_ISUSERPRO, pro ? "Y" : "N").commit();
    }

    /** Posts a notification of packageName to the app's notification listener. */
    public static NotificationService post(NotificationService service, String packageName, String title, String text) {
        // Builds the notification on channel "c", with only its title and text set.
        return post(service, packageName, new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).build());
    }

    public static NotificationService post(NotificationService service, String packageName, Notification n) {
        // Wraps n with id 1, this process's uid and user, and the current time; packageName is
        // given both as the package and as the op package.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
        // Work the service posts to the main looper runs here, before the caller asserts.
        idle();
        return service;
    }

    public static NotificationService whatsApp(String title, String text) {
        // Each call sets up a fresh service instance.
        return post(Robolectric.setupService(NotificationService.class), NotificationService.WHATSAPP_PACKAGE, title, text);
    }

    public static void whatsAppWithPicture(String title, String text, Bitmap picture) {
        post(Robolectric.setupService(NotificationService.class), NotificationService.WHATSAPP_PACKAGE,
                new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                        .setContentTitle(title).setContentText(text).setLargeIcon(picture).build());
    }

    public static void idle() {
        // Runs the tasks that are queued and due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews (buttons too) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its descendants are
        // collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels do not shift the indexes the tests assert on.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are visited in order, depth first, which gives the layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The visible view showing exactly text under root, or null. */
    public static TextView byText(View root, String text) {
        // The same visibility rule as collect: a hidden subtree is never searched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                // The first match in depth-first order wins.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
