package com.wellaren.fragment.forum;

import android.os.Looper;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from the manifest with its forum module (3) pointed at an in-process forum server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTest {
    static final long FORUM = 3;
    ApplicationContext app;
    ForumServer server;

    @Before
    public void startServer() throws Exception {
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        server = new ForumServer(ForumServer.DATA, 0);
        app.metadata.MetadataModules.get(2).Url = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    ForumModule module() {
        return app.forumDataManager.getModule(FORUM);
    }

    /** Runs the main looper until done holds (background tasks post their ends to it). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
