/*
 * Represents one received message and stores itself as a row in the messages table. persist drops
 * empty texts, opens a writable database through PrivateReadDbHelper, checks the sender's stored
 * texts with two private lookups that share that connection, then inserts a new unread row.
 * receivedDtFmt is filled only by code that reads stored rows.
 */
package com.fenrilor.privateread.businessobjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.fenrilor.privateread.database.PrivateReadDbHelper;
import com.fenrilor.privateread.database.PrivateReadDbRep;
import com.fenrilor.privateread.utilities.Utils;

import java.io.Serializable;
import java.util.Date;

public class MessageBO implements Serializable {
    private String title;
    private String text;
    private Date receivedDt;
    private String receivedDtFmt;

    public MessageBO(){

    }

    /**
     * Trims title and text (nulls stay null) and stamps receivedDt with the current time, so
     * objects rebuilt from stored rows carry the time they were read, not the stored one.
     */
    public MessageBO(String title, String text) {
        this.title = (title == null)? null : title.trim();
        this.text = (text == null)? null : text.trim();
        this.receivedDt = new Date();
    }

    public MessageBO(String title, String text, Date receivedDt) {
        this.title = (title == null)? null : title.trim();
        this.text = (text == null)? null : text.trim();
        this.receivedDt = receivedDt;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store values as given, without the trimming the constructors apply.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getReceivedDt() {
        return receivedDt;
    }

    public void setReceivedDt(Date receivedDt) {
        this.receivedDt = receivedDt;
    }

    public String getReceivedDtFmt() {
        return receivedDtFmt;
    }

    public void setReceivedDtFmt(String receivedDtFmt) {
        this.receivedDtFmt = receivedDtFmt;
    }

    /**
     * Skips the insert when text is null or empty, when it equals the sender's newest stored text
     * or, from API 21, any of the sender's eight newest; comparisons trim both sides and are
     * case-sensitive. Exceptions are printed and swallowed, so the caller gets no failure signal.
     */
    public void persist(Context context){
        PrivateReadDbHelper mDbHelper = new PrivateReadDbHelper(context);
        SQLiteDatabase db = null;
        try{
            if(this.text==null || this.text.isEmpty())
                return;
            // Opened only after the empty check; the finally block closes it on every later path,
            // including the early returns below.
            db = mDbHelper.getWritableDatabase();
            if(this.isSameAsLastMsg(this.text, this.title, db))
                return;

            // on API 21 and above, also skip the message if it matches one of the
            // latest messages of this sender
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                if( existsInLastEightMsgs(this.text, this.title, db))
                    return;
            }

            ContentValues values = new ContentValues();
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID, Utils.getRandomUUID());
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE, this.title);
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT, this.text);
            // The stored time comes from Utils.getCurrentDateTime(), not from receivedDt, so a
            // MessageBO built with an explicit date is still stamped with the time of persisting.
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT,
                    Utils.getCurrentDateTime());
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_IMAGE, (byte[])null);

            // New rows start unread; PrivateReadDbHelper counts rows with unread = 1, and
            // markAsRead resets them to 0.
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD, 1);


            db.insert(PrivateReadDbRep.MessagesTableEntry.TABLE_NAME, "null", values);
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(null != db)
                db.close();
        }
    }

    /**
     * With a single max() aggregate SQLite takes the bare text column from the row with the
     * largest _id, so this checks only the sender's newest message; a sender with no rows yields
     * one all-NULL row and false. Any error also returns false, letting the insert go ahead.
     */
    private boolean isSameAsLastMsg(String currentmsg, String currentSender, SQLiteDatabase db){
        try{
            if(null==currentmsg)
                currentmsg = "";

            String sql = "Select max(_id) maxid, text    " +
                    "From messages " +
                    "   Where title = :currentSender ";

            Cursor c = db.rawQuery(sql, new String[] {currentSender});
            if (c != null  &&  c.moveToFirst()) {
                do {
                    String lastText = c.getString( c.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT ));
                    if(null != lastText && lastText.trim().equals(currentmsg.trim())) {
                        c.close();
                        return true;
                    }
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

            return false;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Example: stored texts "hi" then "ok", new text "hi ": once trimmed it matches the
     * second-newest row and is skipped here, whereas below API 21 only "ok" is compared and the
     * message is inserted.
     */
    private boolean existsInLastEightMsgs(String currentmsg, String currentSender, SQLiteDatabase db){
        try{
            if(null==currentmsg)
                currentmsg = "";

            String sql = "Select text    " +
                    "From messages " +
                    "   Where title = :currentSender " +
                    "   order by _id desc " +
                    "   LIMIT 8";

            Cursor c = db.rawQuery(sql, new String[] {currentSender});
            if (c != null  &&  c.moveToFirst()) {
                do {
                    String lastText = c.getString( c.getColumnIndex( PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT ));
                    if(null != lastText && lastText.trim().equals(currentmsg.trim())) {
                        c.close();
                        return true;
                    }
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();

            return false;
        } catch (Exception e){
            return false;
        }
    }


}
