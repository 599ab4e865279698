/*
 * Stand-in for a Google Analytics tracker: there is no analytics service here, so it keeps each
 * hit sent to it (with the screen name set at the time, under "&cd") in hits.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();
    private volatile String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        kept.put("&cd", screenName);
        hits.add(kept);
    }
}
