/*
 * Tests the database helper and MessageBO.persist directly against the app's SQLite file, and the
 * group-chat rule through a real chat screen. Each query opens its own database and closes it
 * again.
 */
package com.fenrilor.privateread;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrilor.privateread.activities.FriendMessagesActivity;
import com.fenrilor.privateread.businessobjects.MessageBO;
import com.fenrilor.privateread.businessobjects.PersonBO;
import com.fenrilor.privateread.database.PrivateReadDbHelper;
import com.fenrilor.privateread.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The rules the PrivateRead jobs rest on: the database's upgrade and queries, duplicates, group chats. */
@RunWith(RobolectricTestRunner.class)
public class PrivateReadRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PrivateReadDbHelper helper = new PrivateReadDbHelper(app);

    private void store(String title, String... texts) {
        for (String text : texts) {
            new MessageBO(title, text).persist(app);
        }
    }

    /**
     * The number of messages stored for title, read through the helper's chat query.
     */
    private int count(String title) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            return helper.getMessagesBOListBySender(db, title).size();
        } finally {
            db.close();
        }
    }

    @Test
    public void version5DatabaseGainsUnreadColumnAndPicturesMoveToFiles() throws Exception {
        // Builds a version-5 file by hand: a messages table without an unread column that keeps
        // the picture as a BLOB in the row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(PrivateReadDbHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, id TEXT, title TEXT, text TEXT, receiveddt TEXT, image BLOB)");
        ContentValues row = new ContentValues();
        row.put("title", "Bob");
        row.put("text", "old");
        row.put("image", new byte[]{1, 2, 3});
        old.insert("messages", null, row);
        old.setVersion(5);
        old.close();

        // Opening through the helper upgrades from version 5, and the old row shows as one person
        // with 0 unread.
        SQLiteDatabase db = helper.getWritableDatabase();
        List<PersonBO> persons = helper.getAllPersonBOList(db, app);
        assertEquals(1, persons.size());
        assertEquals(Integer.valueOf(0), persons.get(0).getUnreadMsgCount());

        // Moves the BLOB bytes into the person's image file and clears the column: the file must
        // hold 1, 2, 3, and no row may keep an image.
        helper.upgradeToSaveImagesOnInternal(db, app);
        File picture = Utils.getPersonImageFile(app, "Bob");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(picture.toPath()));
        android.database.Cursor c = db.rawQuery("select count(*) from messages where image is not null", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void persistSkipsEmptyTextAndRecentRepeatsOfTheSameSender() {
        // The empty text and the second "one" are not stored, which leaves 2 rows.
        store("Alice", "", "one", "one", "two");
        assertEquals(2, count("Alice"));
        store("Alice", "one");                       // among the last eight
        assertEquals(2, count("Alice"));
        store("Bob", "one");                         // another sender
        assertEquals(1, count("Bob"));
        // Texts 3 to 9 plus "two" fill the last eight, so the final "one" is stored: 2 + 8 = 10
        // rows.
        store("Alice", "3", "4", "5", "6", "7", "8", "9", "one");  // "one" is now ninth newest
        assertEquals(10, count("Alice"));
    }

    @Test
    public void theSenderListAndChatQueriesCloseTheirCursors() {
        store("Bob", "hi");
        List<Cursor> cursors = new ArrayList<>();
        // The cursor factory records every cursor this connection creates, so their closing can be
        // checked afterwards.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(PrivateReadDbHelper.DATABASE_NAME).getPath(),
                (database, driver, table, query) -> { Cursor cursor = new SQLiteCursor(driver, table, query); cursors.add(cursor); return cursor; },
                SQLiteDatabase.OPEN_READWRITE);
        helper.getLast25MessagesBOList(db);
        assertEquals(1, helper.getMessagesBOListBySender(db, "Bob").size());
        assertEquals(1, helper.getAllPersonBOList(db, app).size());
        assertTrue(helper.doesPersonAlreadyExist(db, "Bob"));
        db.close();
        // The four helper calls made four cursors, and each must be closed.
        assertEquals(4, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /**
     * Stores texts for title, opens its chat and reports whether the first row shows a sender
     * name; the activity is destroyed before returning.
     */
    private boolean showsMemberNames(String title, String... texts) {
        store(title, texts);
        ActivityController<FriendMessagesActivity> chat = Robolectric.buildActivity(FriendMessagesActivity.class,
                new android.content.Intent(app, FriendMessagesActivity.class).putExtra("personName", title)).setup();
        AppTestSupport.idle();
        RecyclerView rv = chat.get().findViewById(R.id.recyclerview_friendsallmsgs);
        boolean shown = rv.getChildAt(0).findViewById(R.id.rfm_sender).getVisibility() == View.VISIBLE;
        chat.pause().stop().destroy();
        return shown;
    }

    @Test
    public void groupChatNeedsThreeQuartersOfTheLastFiftyWithColon() {
        // A: 3 of 4 texts with a colon is 75%, enough. B: 2 of 3 is about 67%, too few. C: a
        // single message with a colon is not enough either.
        assertTrue(showsMemberNames("A", "x: 1", "y: 2", "x: 3", "plain"));
        assertFalse(showsMemberNames("B", "x: 1", "y: 2", "plain"));
        assertFalse(showsMemberNames("C", "x: 1"));
        // Over all sixty, only 40 texts (about 67%) have a colon, so a true result shows that only
        // the last fifty count.
        String[] texts = new String[60];
        for (int i = 0; i < 60; i++) {
            texts[i] = i < 20 ? "plain " + i : "x: " + i;   // the last 50 hold 40 with ':' (80%)
        }
        assertTrue(showsMemberNames("D", texts));
    }
}
