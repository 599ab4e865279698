package com.wellaren.ads;

import android.app.Activity;

import com.wellaren.context.ApplicationContext;

/** What a reader screen does when it comes to the front. */
public final class ActivityHelper {

    /** Sends the screen view of the activity, named without "Activity" (MainActivity: "Main"). */
    public static void onResume(Activity activity) {
        ((ApplicationContext) activity.getApplicationContext()).analyticsTracker
                .sendScreenView(activity.getClass().getSimpleName().replace("Activity", ""));
    }
}
