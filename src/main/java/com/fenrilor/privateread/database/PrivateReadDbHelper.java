/*
 * Opens the PrivateRead.db database and manages its single messages table, then answers the app's
 * message and sender queries over it. Senders have no table of their own: getAllPersonBOList
 * derives one PersonBO per distinct title by grouping messages, and the per-sender helpers also
 * key on title. Each query method takes an SQLiteDatabase the caller has already opened and closes
 * only its own cursors, so opening and closing the connection stays with the caller.
 */
package com.fenrilor.privateread.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.fenrilor.privateread.businessobjects.MessageBO;
import com.fenrilor.privateread.businessobjects.PersonBO;
import com.fenrilor.privateread.utilities.Utils;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

public class PrivateReadDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 6;
    /**
     * Passing DATABASE_VERSION makes SQLiteOpenHelper call onCreate on a fresh install and
     * onUpgrade or onDowngrade when the stored version differs.
     */
    public static final String DATABASE_NAME = "PrivateRead.db";
    public PrivateReadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Creates the table with every current column, unread included, so a fresh install at version
     * 6 needs no upgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MESSAGES);
    }
    /**
     * Only an upgrade from version 5 changes the schema, adding the unread column; existing rows
     * get NULL there, which the unread = 1 filters do not count and markAllAsRead's <> 0 test does
     * not touch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion == 5){
            db.execSQL("alter table " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME +
                    " add column " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD +
                    INTEGER_TYPE);
        }
    }
    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws when the stored version
     * is higher, so opening at a lower version leaves the file as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Each type string has spaces on both sides so it can be appended straight after a column
     * name, as onUpgrade also does.
     */
    private static final String TEXT_TYPE = " TEXT ";
    private static final String BLOB_TYPE = " BLOB ";
    private static final String INTEGER_TYPE = " INTEGER ";

    private static final String COMMA_SEP = ",";
    /**
     * _id is INTEGER PRIMARY KEY, so SQLite fills it on insert, normally one above the current
     * largest; the queries here use it as insertion order.
     */
    private static final String SQL_CREATE_MESSAGES =
            "CREATE TABLE " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME + " (" +
                    PrivateReadDbRep.MessagesTableEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_IMAGE + BLOB_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD + INTEGER_TYPE +
                    " )";

    private static final String SQL_DELETE_MESSAGES =
            "DROP TABLE IF EXISTS " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME;

    /**
     * Returns up to 25 messages across all senders, newest first; LIMIT rides inside the order-by
     * string because query() appends that string after ORDER BY. Each row becomes a MessageBO
     * whose receivedDtFmt holds the stored date text, and an empty table gives an empty list.
     */
    public List<MessageBO> getLast25MessagesBOList(SQLiteDatabase db){
        Cursor cursor = db.query(
                PrivateReadDbRep.MessagesTableEntry.TABLE_NAME,   // The table to query
                new String[]{ PrivateReadDbRep.MessagesTableEntry._ID,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT},       // columns to return
                null,                                       // The columns for the WHERE clause
                null,                                       // The values for the WHERE clause
                null,                                       // don't group the rows
                null,                                       // don't filter by row groups
                "_id DESC LIMIT 25"                                  // The sort order
        );

        List<MessageBO> msgBOList = new ArrayList<MessageBO>();
        if (cursor != null  &&  cursor.moveToFirst()) {
            do {
                String title = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE ));
                String text = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT ));
                String receivedDtFmt = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT ));

                MessageBO msgBO = new MessageBO(title, text);
                msgBO.setReceivedDtFmt(receivedDtFmt);

                msgBOList.add(msgBO);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return msgBOList;
    }

    /**
     * Returns one sender's messages oldest first, dropping any row whose text equals the previous
     * row's text ignoring case; the comparison uses the previous row even when that row was itself
     * dropped. Example: "Hi", "hi", "ok", "hi" yields "Hi", "ok", "hi". A row with a null title or
     * text is always kept and, because lastContent becomes null, the next row is kept too.
     */
    public List<MessageBO> getMessagesBOListBySender(SQLiteDatabase db, String sender){
        Cursor cursor = db.query(
                PrivateReadDbRep.MessagesTableEntry.TABLE_NAME,   // The table to query
                new String[]{ PrivateReadDbRep.MessagesTableEntry._ID,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT,
                        PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT},       // columns to return
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE+ "=?",                                       // The columns for the WHERE clause
                new String[]{sender},                                       // The values for the WHERE clause
                null,                                       // don't group the rows
                null,                                       // don't filter by row groups
                "_id ASC"                                  // The sort order
        );

        List<MessageBO> msgBOList = new ArrayList<MessageBO>();
        if (cursor != null  &&  cursor.moveToFirst()) {
            // Starting at "" means a first row with an empty text counts as a repeat and is
            // dropped; any other first row is kept.
            String lastTitle = "";
            String lastContent = "";
            do {
                String title = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE ));
                String text = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT ));
                String receivedDtFmt = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT ));


                boolean repeatsPreviousText= ((title != null && text != null && lastTitle != null && lastContent != null) &&
                        (text.equalsIgnoreCase(lastContent)));

                if(! repeatsPreviousText){
                    MessageBO msgBO = new MessageBO(title, text);
                    msgBO.setReceivedDtFmt(receivedDtFmt);
                    msgBOList.add(msgBO);
                }
                lastTitle = title;
                lastContent = text;

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return msgBOList;
    }

    /**
     * Builds one PersonBO per distinct title: the text of that title's highest-_id row (SQLite
     * takes bare columns from the max() row) and its count of rows with unread = 1, defaulting to
     * 0, with ids left null. Titles are ordered by their newest _id, latest first. Example: rows
     * A(unread 1), B(0), A(1), A(0) give A with the fourth row's text and count 2, then B with 0.
     */
    public List<PersonBO> getAllPersonBOList(SQLiteDatabase db, Context context){
        String sql =  null;
        Cursor cursor = null;
        List<PersonBO> personBOList = new ArrayList<PersonBO>();

        // This branch counts with a correlated subquery per group; the other computes the same
        // counts once in a WITH clause and left-joins them. Both alias the count as unread, the
        // name read back below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sql = "  Select max(_id) maxid, messages.title , messages.text, messages.receiveddt, messages.image        " +
                    " , ifnull(   ( Select count(*) unread_count " +
                    "                           from messages  m2 " +
                    "                           Where m2.unread = 1 " +
                    "                               and m2.title =  messages.title )   ,0) unread " +
                    "               from messages               " +
                    " group by messages.title " +
                    " order by _id desc ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null  &&  cursor.moveToFirst()) {
                do {
                    String personName = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE ));
                    String lastMsg = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT ));
                    String lastReceivedDt = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT ));
                    Integer unreadMsgCount = cursor.getInt( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD ));

                    PersonBO personBO = new PersonBO(personName, lastMsg, unreadMsgCount);
                    personBOList.add(personBO);
                } while (cursor.moveToNext());
            }


        } else{ // android >= 5.0

            // unread_counts has one row per title, so the left join adds at most one row to each
            // message and the grouping still sees each message once; titles without unread rows
            // get NULL, which ifnull turns into 0.
            sql =   " with unread_counts as ( Select title, count(*) unread_count       "+
                    "                                       from messages               " +
                    "                                       Where unread = 1          " +
                    "                                       group by title  )            "+

                    "           Select max(_id) maxid, messages.title , messages.text, messages.receiveddt, messages.image "+
                    "           , ifnull(unread_counts.unread_count,0) unread                "+
                    "               from messages left outer join  unread_counts on  messages.title = unread_counts.title                "+
                    "               group by messages.title                " +
                    "               order by _id desc                    ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null  &&  cursor.moveToFirst()) {
                do {
                    String personName = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE ));
                    String lastMsg = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT ));
                    String lastReceivedDt = cursor.getString( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT ));
                    Integer unreadMsgCount = cursor.getInt( cursor.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD ));

                    PersonBO personBO = new PersonBO(personName, lastMsg, unreadMsgCount);
                    personBOList.add(personBO);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null)
            cursor.close();



        return personBOList;
    }


    /**
     * count(*) without GROUP BY always returns one row, so the answer is true when at least one
     * message carries this title.
     */
    public boolean doesPersonAlreadyExist(SQLiteDatabase db, String personName){
        boolean result = false;

        String sql = "Select count(*) person_count " +
                "from messages " +
                "where title = ? " +
                " " ;
        Cursor cursor = db.rawQuery(sql, new String[]{personName});
        if (cursor != null  &&  cursor.moveToFirst()) {
            int count= cursor.getInt( cursor.getColumnIndex( "person_count" ));
            if(count != 0)
                result = true;
            else
                result = false;
        }
        if (cursor != null)
            cursor.close();

        return result;
    }

    /**
     * delete all messages
     * */
    public void deleteChatLog(SQLiteDatabase db) {
        db .execSQL("delete from " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME);
    }

    /**
     * Removes every row of one sender; the title is bound as a parameter rather than spliced into
     * the SQL.
     */
    public void deleteChatLog(SQLiteDatabase db, String sender) {
        db .execSQL("delete from " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME +
        " where " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE + " = ? ",
                new String[]{sender});
    }


    /**
     * For each title from getAllPersonBOList, writes the newest non-null image blob to that
     * person's file from Utils.getPersonImageFile, then sets the image column to null on every
     * row. An IOException for one sender is printed and the loop moves on; titles with no stored
     * image write nothing.
     */
    public void upgradeToSaveImagesOnInternal(SQLiteDatabase db, Context context) {
        List<PersonBO> allPersonBOList =  getAllPersonBOList(  db,  context);
        for(int i = 0; null != allPersonBOList && i < allPersonBOList.size(); i++){
            String currentPerson = allPersonBOList.get(i).getName();
            // keep the newest stored picture of this person as a file on internal storage
            Cursor cursor = db.rawQuery("select " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_IMAGE +
                    " from " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME + " where title = ? and image is not null" +
                    " order by _id desc limit 1", new String[]{currentPerson});
            try {
                if (cursor.moveToFirst()) {
                    Utils.writeFile(Utils.getPersonImageFile(context, currentPerson), cursor.getBlob(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // then clear all images stored in the database
        String sql = "update " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME + " set " +
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_IMAGE + " = null";
        // Runs after the loop whether or not each write succeeded.
        db.execSQL(sql);
    }

    /**
     * Clears the unread flag on all of one sender's rows, which drops that sender's count to 0 in
     * getAllPersonBOList.
     */
    public void markAsRead(SQLiteDatabase db, String sender) {
        db .execSQL("update " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME +
                        " set " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD + " = 0 " +
                        " where " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE + " = ?",
                new String[]{sender});
    }

    /**
     * The <> 0 filter skips rows already read and rows whose unread is NULL, since a comparison
     * with NULL is never true.
     */
    public void markAllAsRead(SQLiteDatabase db) {
        db.execSQL("update " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME +
                        " set " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD + " = 0 " +
                        " where " + PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD + " <> 0");
    }

    /**
     * Returns "count-minid-maxid" over all messages, e.g. rows with _id 4, 7 and 9 give "3-4-9";
     * any single insert or delete changes the count and so the string. It stays "" only if the
     * cursor yields no row.
     */
    public String getMsgIdsTxt( SQLiteDatabase db){
        String result = "";

        String sql = "  Select max(_id) maxid,  min(_id) minid, count(*) cnt  " +
                " from messages ";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null  &&  cursor.moveToFirst()) {
            int maxid = cursor.getInt( cursor.getColumnIndex( "maxid" ) );
            int minid = cursor.getInt( cursor.getColumnIndex( "minid" ) );
            int cnt = cursor.getInt( cursor.getColumnIndex( "cnt" ) );
            result = cnt+ "-"  +
                    minid + "-" +
                    maxid;
        }
        if (cursor != null)
            cursor.close();

        return result;
    }

}
