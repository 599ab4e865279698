/*
 * Shows all stored messages for one sender, named by the "personName" extra. Each time it resumes,
 * and whenever a local "Msg" broadcast arrives while visible, it reloads them through
 * PrivateReadDbHelper. messageBOList is shared by reference with the adapter, so every reload
 * clears and refills it in place. Non-pro users get a banner ad and sometimes an interstitial,
 * which is shown from onDestroy if it has loaded. The saved background is applied to the root
 * layout. Leaving by back marks the sender's messages as read, and a menu item deletes the whole
 * chat after a confirmation dialog.
 */
package com.fenrilor.privateread.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrilor.privateread.R;
import com.fenrilor.privateread.adapters.FriendsAllMsgsAdapter;
import com.fenrilor.privateread.businessobjects.MessageBO;
import com.fenrilor.privateread.database.PrivateReadDbHelper;
import com.fenrilor.privateread.utilities.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FriendMessagesActivity extends AppCompatActivity {

    private String personName;

    private Toolbar toolbar;
    private RelativeLayout containerRelLayout;
    private RecyclerView messagesRecyclerView;
    private FriendsAllMsgsAdapter messagesAdapter;
    /**
     * Created in the constructor and handed to the adapter in onCreate; reassigning it would
     * detach the adapter from later reloads.
     */
    private List<MessageBO> messageBOList;
    private AlertDialog.Builder deleteAlertDialog;
    private AdView mAdView = null;
    private InterstitialAd mInterstitialAd = null;

    public FriendMessagesActivity(){
        this.messageBOList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_messages);

        containerRelLayout = findViewById(R.id.afm_mainContainerRelLayout);
        setBackground(containerRelLayout);

        // Created for every user, but only non-pro users give it an ad unit and load it. For pro
        // users the isLoaded check in onDestroy therefore keeps it from showing.
        mInterstitialAd = new InterstitialAd(this);

        Context appContext = getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("com.fenrilor.privateread.sharedpref", Context.MODE_PRIVATE);
        String isUserProFlag = sp.getString("is_user_pro", "N");

        mAdView =  findViewById(R.id.adViewFriendMsgs);

        // Any flag other than exact "Y", including the "N" default, counts as non-pro and gets
        // ads.
        if (!"Y".equals(isUserProFlag)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mInterstitialAd.setAdUnitId("YOUR_FRIEND_MESSAGES_INTERSTITIAL_AD_UNIT_ID");

            // The interstitial is requested only when Utils.get50percentProbability() returns
            // true, so not every visit loads one.
            if (Utils.get50percentProbability()) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }

        Bundle b = getIntent().getExtras();
        if (b != null) {
            b.getString("personId");
            // personName keys every database call here (load, mark as read, delete) and sets the
            // toolbar title; it stays null when the intent has no extras.
            personName = b.getString("personName");
        }
        toolbar =  findViewById(R.id.afm_toolbar);
        // starts activity toolbar
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(personName);

        messagesRecyclerView = findViewById(R.id.recyclerview_friendsallmsgs);

        messagesAdapter = new FriendsAllMsgsAdapter(messageBOList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        messagesRecyclerView.setLayoutManager(mLayoutManager);
        messagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        messagesRecyclerView.setAdapter(messagesAdapter);

        // Pro users get zero margins on the list, since their banner was set to GONE above.
        if ("Y".equals(isUserProFlag)) {
            Utils.setMargins(messagesRecyclerView, 0, 0, 0, 0);
        }

        deleteAlertDialog = new AlertDialog.Builder(this);
        deleteAlertDialog.setTitle(getString(R.string.confirm_delete));
        deleteAlertDialog.setMessage(getString(R.string.confirm_delete_txt_p));
        deleteAlertDialog.setIcon(R.drawable.ic_delete);
        // Confirming deletes the chat log, and deleteChatHistory closes this screen once the
        // delete succeeds.
        deleteAlertDialog.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteChatHistory();
                    }
                });
        deleteAlertDialog.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // nothing to do...
                    }
                });
    }

    @Override
    public void onResume() {
        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }

        super.onResume();
        // Reloading on every resume picks up messages stored while this screen was paused or off
        // screen.
        refreshMessagesData();
        // Registered here and unregistered in onPause, so broadcasts refresh the list only while
        // the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(onMessageBOReceived,
                new IntentFilter("Msg"));
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver((onMessageBOReceived));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_afm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_afm_delete) {
            deleteAlertDialog.show();
        }

        // The delete item only opens the dialog; the up arrow is handled by the toolbar listener,
        // which calls onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }

        // The interstitial appears whenever the activity is destroyed after its ad finished
        // loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        super.onDestroy();
    }

   /**
    * Opens a fresh helper and database for each call and closes the database in finally. An
    * exception is printed and swallowed, so the screen keeps whatever state the list reached.
    */
   private void refreshMessagesData()
   {
       PrivateReadDbHelper helper = new PrivateReadDbHelper(getApplicationContext());
       SQLiteDatabase db = null;
       try {

           db = helper.getReadableDatabase();

           messageBOList.clear();
           messageBOList.addAll(helper.getMessagesBOListBySender(db, personName));

           messagesAdapter.notifyDataSetChanged();
           // The group-chat flag is recomputed from the freshly loaded list on every refresh.
           messagesAdapter.setGroupChat(isGroupChat());

           // Scrolls to the last row; for example, with 12 messages it scrolls to position 11. An
           // empty list is skipped because position -1 is invalid.
           if (messageBOList.size() >= 1) {
               messagesRecyclerView.scrollToPosition(messageBOList.size() - 1);
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
       finally {
           if (db != null) {
               db.close();
           }
       }
   }

    /**
     * Our handler for received Intents. This will be called whenever an Intent
     * with the action "Msg" is broadcasted.
     */
    private BroadcastReceiver onMessageBOReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // LocalBroadcastManager delivers on the main thread, so the reload and adapter update
            // run on the UI thread.
            refreshMessagesData();
        }
    };

    @Override
    public void onBackPressed() {
        // Messages are marked read before super.onBackPressed() finishes the activity. The toolbar
        // arrow also comes through here, but leaving after a delete does not.
        markMessagesAsRead();
        super.onBackPressed();
    }

   private void markMessagesAsRead()
   {
       PrivateReadDbHelper helper = new PrivateReadDbHelper(getApplicationContext());
       SQLiteDatabase db = null;
       try {

           // Marking as read modifies rows, so a writable database is opened for it.
           db = helper.getWritableDatabase();

           helper.markAsRead(db, personName);
       } catch (Exception e) {
           e.printStackTrace();
       }
       finally {
           if (db != null) {
               db.close();
           }
       }
   }

    private void deleteChatHistory()
    {
        SQLiteDatabase db = null;
        try {

            PrivateReadDbHelper helper = new PrivateReadDbHelper(this);
            db = helper.getReadableDatabase();
            helper.deleteChatLog(db, personName);

            // finish() is reached only if deleteChatLog returns without throwing; on failure the
            // screen stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // A chat counts as a group chat when at least 75% of the last 50 messages contain ':'
    private boolean isGroupChat()
    {
        double msgWithPerNumPercentage = 0.0;

        // An empty list or a single message is never treated as a group chat.
        if (messageBOList == null || messageBOList.size() <= 1) {
            return false;
        }

        int msgWithPerNumCount = 0;
        int i = 0;
        // Walks backwards from the newest end and stops after 50 entries. Null entries and null
        // texts still count toward the total.
        for (i = messageBOList.size() - 1; i >= 0; i--) {

            msgWithPerNumCount++;

            if (messageBOList.get(i) != null && messageBOList.get(i).getText() != null
                    && messageBOList.get(i).getText().contains(":")) {
                // Despite its name, this variable first holds the count of matching messages and
                // only becomes a percentage below.
                msgWithPerNumPercentage++;
            }

            if (msgWithPerNumCount == 50) {
                break;
            }
        }

        if (msgWithPerNumCount != 0) {
            // Example: 10 messages with 8 containing ':' gives 8*100/10 = 80, so the method
            // returns true. With 7 matches it gives 70 and returns false.
            msgWithPerNumPercentage = ((msgWithPerNumPercentage * 100) / msgWithPerNumCount);
        }

        if (msgWithPerNumPercentage >= 75.0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "bg9" means no image: the layout background is cleared. Any other name is resolved to a
     * drawable id through Utils. The drawable is applied only when both it and the layout are
     * non-null.
     */
    private void setBackground(RelativeLayout rl)
    {
        Context appContext = getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("com.fenrilor.privateread.sharedpref", Context.MODE_PRIVATE);
        String backgroundName = sp.getString("background_name", "bg1");

        if (backgroundName == null) {
            backgroundName = "bg1";
        }

        if (!"bg9".equals(backgroundName)) {
            int id = Utils.getDrawableIdFromName(backgroundName);

            Drawable d = ContextCompat.getDrawable(getApplicationContext(), id);

            if (rl != null && d != null) {
                rl.setBackground(d);
            }
        } else {
            rl.setBackground(null);
        }
    }
}
