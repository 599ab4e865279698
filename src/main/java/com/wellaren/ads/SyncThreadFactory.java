/*
 * Makes the sync pool's threads, named SyncThread #1, #2 and so on, at priority 4, one below the
 * platform's normal priority of 5.
 */
package com.wellaren.ads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class SyncThreadFactory implements ThreadFactory {
    private final AtomicInteger counter;
    
    SyncThreadFactory() {
        this.counter = new AtomicInteger(1);
    }
    
    @Override
    public final Thread newThread(final Runnable target) {
        final Thread thread = new Thread(target, "SyncThread #" + this.counter.getAndIncrement());
        thread.setPriority(4);
        return thread;
    }
}
