package com.fenrilor.privateread.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.R;
import com.fenrilor.privateread.businessobjects.PersonBO;
import com.fenrilor.privateread.constants.Constants;
import com.fenrilor.privateread.database.PrivateReadDbHelper;
import com.fenrilor.privateread.utilities.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: every sender with the last message and the unread count, newest first. A tap
 * opens the sender's chat, a tap on the picture shows it full size.
 */
public class MainActivity extends AppCompatActivity {

    private final List<PersonBO> personBOList = new ArrayList<>();
    private PersonsAdapter personsAdapter;
    private TextView emptyView;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));

        RecyclerView recyclerView = findViewById(R.id.main_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        personsAdapter = new PersonsAdapter();
        recyclerView.setAdapter(personsAdapter);
        emptyView = findViewById(R.id.main_empty);

        SharedPreferences sp = getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        mAdView = findViewById(R.id.adViewMain);
        if (!"Y".equals(sp.getString(Constants.SP_ISUSERPRO, "N"))) {
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            mAdView.setVisibility(View.GONE);
        }

        if (!"Y".equals(sp.getString(Constants.SP_ISPPONINTERNAL, "N"))) {
            PrivateReadDbHelper helper = new PrivateReadDbHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                helper.upgradeToSaveImagesOnInternal(db, this);
            } finally {
                db.close();
            }
            sp.edit().putString(Constants.SP_ISPPONINTERNAL, "Y").commit();
        }
        if (!"Y".equals(sp.getString(Constants.SP_HELPPAGE_AUTO_LAUNCHED, "N"))) {
            sp.edit().putString(Constants.SP_HELPPAGE_AUTO_LAUNCHED, "Y").commit();
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        refreshPersons();
        LocalBroadcastManager.getInstance(this).registerReceiver(onMessageBOReceived, new IntentFilter("Msg"));
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onMessageBOReceived);
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private final BroadcastReceiver onMessageBOReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPersons();
        }
    };

    private void refreshPersons() {
        PrivateReadDbHelper helper = new PrivateReadDbHelper(getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            personBOList.clear();
            personBOList.addAll(helper.getAllPersonBOList(db, this));
        } finally {
            db.close();
        }
        personsAdapter.notifyDataSetChanged();
        emptyView.setVisibility(personBOList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_main_background) {
            startActivity(new Intent(this, ChooseBackgroundActivity.class));
        } else if (id == R.id.menu_main_help) {
            startActivity(new Intent(this, IntroActivity.class).putExtra("helpContext", "Y"));
        } else if (id == R.id.menu_main_upgrade) {
            startActivity(new Intent(this, UpgradeActivity.class));
        } else if (id == R.id.menu_main_markread) {
            PrivateReadDbHelper helper = new PrivateReadDbHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            helper.markAllAsRead(db);
            db.close();
            refreshPersons();
        } else if (id == R.id.menu_main_deleteall) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.confirm_delete)
                    .setMessage(R.string.confirm_delete_all_txt)
                    .setIcon(R.drawable.ic_delete)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            PrivateReadDbHelper helper = new PrivateReadDbHelper(MainActivity.this);
                            SQLiteDatabase db = helper.getWritableDatabase();
                            helper.deleteChatLog(db);
                            db.close();
                            refreshPersons();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    private class PersonsAdapter extends RecyclerView.Adapter<PersonViewHolder> {
        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PersonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_person, parent, false));
        }

        @Override
        public void onBindViewHolder(PersonViewHolder holder, int position) {
            final PersonBO person = personBOList.get(position);
            final File picture = Utils.getPersonImageFile(MainActivity.this, person.getName());
            holder.name.setText(person.getName());
            holder.lastMsg.setText(person.getLastReceivedMessage());
            int unread = person.getUnreadMsgCount() == null ? 0 : person.getUnreadMsgCount();
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            if (picture.exists()) {
                holder.picture.setImageURI(Uri.fromFile(picture));
            } else {
                holder.picture.setImageResource(R.drawable.ic_intro_face);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, FriendMessagesActivity.class)
                            .putExtra("personName", person.getName()));
                }
            });
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picture.exists()) {
                        startActivity(new Intent(MainActivity.this, ImageFullSizeActivity.class)
                                .putExtra("imgUrl", picture.getAbsolutePath()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return personBOList.size();
        }
    }

    private static class PersonViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView picture;
        final TextView name;
        final TextView lastMsg;
        final TextView unread;

        PersonViewHolder(View v) {
            super(v);
            picture = v.findViewById(R.id.rp_picture);
            name = v.findViewById(R.id.rp_name);
            lastMsg = v.findViewById(R.id.rp_last_msg);
            unread = v.findViewById(R.id.rp_unread);
        }
    }
}
