/*
 * Shows a three-column grid of chat backgrounds and saves the one the user taps under
 * "background_name" in the app's shared preferences, then closes. A RecyclerTouchListener on the
 * grid turns a tap into a list position. The click handler uses that position to pick a name from
 * the same list given to the adapter, and hands it to setBackground. setBackground compares the
 * "is_user_pro" flag read in onCreate with proBackgrounds. For a non-pro user choosing a pro
 * background it opens UpgradeActivity instead of saving. onCreate must run first because it fills
 * both pieces of state that setBackground reads.
 */
package com.fenrilor.privateread.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fenrilor.privateread.R;
import com.fenrilor.privateread.adapters.BackgroundsAdapter;
import com.fenrilor.privateread.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseBackgroundActivity extends AppCompatActivity
{

    /**
     * Names locked for users whose pro flag is exactly "N"; filled in onCreate and read in
     * setBackground.
     */
    List<String> proBackgrounds;

    private Toolbar toolbar;
    private RecyclerView backgroundRecyclerView;
    private BackgroundsAdapter backgroundsAdapter;
    private String isUserProFlag;

    public ChooseBackgroundActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_background);

        // This list order is the grid order, and a tapped position indexes straight into it. That
        // is why bg13 shows after bg8 and bg9 shows last. The adapter must receive this same list,
        // or taps would save the wrong name.
        List<String> backgrounds = new ArrayList<>();
        backgrounds.add("bg1");
        backgrounds.add("bg2");
        backgrounds.add("bg3");
        backgrounds.add("bg4");
        backgrounds.add("bg5");
        backgrounds.add("bg6");
        backgrounds.add("bg7");
        backgrounds.add("bg8");
        backgrounds.add("bg13");
        backgrounds.add("bg10");
        backgrounds.add("bg11");
        backgrounds.add("bg12");
        backgrounds.add("bg14");
        backgrounds.add("bg15");
        backgrounds.add("bg9");

        proBackgrounds = new ArrayList<>();
        proBackgrounds.add("bg10");
        proBackgrounds.add("bg11");
        proBackgrounds.add("bg12");
        proBackgrounds.add("bg14");
        proBackgrounds.add("bg15");

        toolbar =  findViewById(R.id.acbg_toolbar);

        Context appContext = getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("com.fenrilor.privateread.sharedpref", Context.MODE_PRIVATE);
        // A missing flag defaults to "N", so a user with no stored flag is treated as not pro.
        isUserProFlag = sp.getString("is_user_pro", "N");

        // starts activity toolbar
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.chose_chat_background);

        // thumbnail size, capped at 200 px
        int sz = Utils.convertDpToPx(128, getResources());
        // If the converted size exceeds 200 px (for example 384), sz is clamped to 200. Smaller
        // values pass through unchanged.
        if(sz > 200) {
            sz = 200;
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backgroundRecyclerView = findViewById(R.id.acbg_bgRecyclerView);

        // Receives the full list, the pro subset and the clamped size. Positions match those used
        // in the click handler because the same backgrounds list is shared.
        backgroundsAdapter = new BackgroundsAdapter(backgrounds, proBackgrounds, sz);

        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(getApplicationContext(), 3);
        backgroundRecyclerView.setHasFixedSize(true);
        backgroundRecyclerView.setLayoutManager(mLayoutManager2);
        backgroundRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //Add the Adapter to the RecyclerView
        backgroundRecyclerView.setAdapter(backgroundsAdapter);

        // Only single taps do anything; the long-click callback is left empty.
        backgroundRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                backgroundRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String backgroundName = backgrounds.get(position);
                setBackground(backgroundName);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        backgroundsAdapter.notifyDataSetChanged();
    }

    /**
     * Each path ends in finish(). After a save, or after launching UpgradeActivity, the chooser is
     * gone, so returning from the upgrade screen does not land here.
     */
    private void setBackground(String backgroundName) {

        // A null name falls back to "bg1", the same default the chat screen uses when reading the
        // preference.
        if (backgroundName == null) {
            backgroundName = "bg1";
        }

        // The lock applies only when the flag equals "N" exactly. Any other stored value, such as
        // "Y", lets pro backgrounds be saved.
        if ("N".equals(isUserProFlag) && proBackgrounds.contains(backgroundName)) {
            Intent i = new Intent(getApplicationContext(), UpgradeActivity.class);
            startActivity(i);
        } else {

            Context appContext = getApplicationContext();
            SharedPreferences sp = appContext.getSharedPreferences("com.fenrilor.privateread.sharedpref", Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = sp.edit();

            spEditor.putString("background_name", backgroundName);
            // commit() writes synchronously, so the new name is stored before finish() returns
            // control to the previous screen.
            spEditor.commit();

            Toast.makeText(this, R.string.confirm_ok, Toast.LENGTH_SHORT).show();
        }

        finish();
    }

    public static interface ClickListener{
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }

    /**
     * Feeds touches to a GestureDetector to tell a tap from other gestures. It reports the child
     * view under the finger with its adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener){
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a tap. That true result is what triggers onClick in
                    // onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported through the detector callback rather than through
                    // onInterceptTouchEvent; a press over empty space is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child!=null && clickListener!=null){
                        clickListener.onLongClick(child,recyclerView.getChildPosition(child));
                    }
                }
            });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(),e.getY());
            // The && order means the detector only sees events that land on a child and only when
            // a listener exists. Touches over empty grid space never reach it.
            if(child!=null && clickListener!=null&&gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child,rv.getChildPosition(child));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling keeps working
            // alongside tap detection.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }
}
