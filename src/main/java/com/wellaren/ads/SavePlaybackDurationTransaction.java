/*
 * Writes one feed item's duration to the database when call runs. The constructor only captures
 * the values. PlayerPreparedListener runs it in a transaction when the stored duration is missing
 * or differs from the player's by at least 0.5%.
 */
package com.wellaren.ads;

import java.util.concurrent.Callable;

/**
 * Stores the duration of a playing item; run in a transaction.
 */
final class SavePlaybackDurationTransaction implements Callable<Void> {
    final DataStore dataStore;
    private final Integer duration;
    private final Long feedItemId;

    SavePlaybackDurationTransaction(final DataStore dataStore, final Integer duration, final Long feedItemId) {
        this.dataStore = dataStore;
        this.duration = duration;
        this.feedItemId = feedItemId;
    }

    @Override
    public final Void call() throws Exception {
        // Passes itemDao, the key column feedItemId with this item's id, and the target column
        // enclosureDuration with the new value to setColumn.
        this.dataStore.setColumn(this.dataStore.itemDao, "feedItemId", this.feedItemId, "enclosureDuration", this.duration);
        return null;
    }
}
