/*
 * Writes one feed item's saved playback position to the database when call runs. The constructor
 * only captures the values, and call returns null as Callable<Void> requires.
 */
package com.wellaren.ads;

import java.util.concurrent.Callable;

/**
 * Stores the position of a playing item; run in a transaction.
 */
final class SavePlaybackPositionTransaction implements Callable<Void> {
    final DataStore dataStore;
    private final Integer position;
    private final Long feedItemId;

    SavePlaybackPositionTransaction(final DataStore dataStore, final Integer position, final Long feedItemId) {
        this.dataStore = dataStore;
        this.position = position;
        this.feedItemId = feedItemId;
    }

    @Override
    public final Void call() throws Exception {
        // Targets enclosureCurrentPosition on itemDao for the row whose feedItemId matches. The
        // column names are passed as plain strings.
        this.dataStore.setColumn(this.dataStore.itemDao, "feedItemId", this.feedItemId, "enclosureCurrentPosition", this.position);
        return null;
    }
}
