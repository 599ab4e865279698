/*
 * Shows a forum module's home screen as two cards, an account card and a tools card, built from
 * the module's ForumModule state. onCreate takes the ApplicationContext, and onActivityCreated
 * reads the module id, fetches the session, hides both cards and starts LoadForumTask. That task
 * fills in a missing config or user in the background (signing in with stored credentials if
 * needed), then builds both card adapters and fades out the progress bar. Each list item carries
 * an action string that its click listener maps to a forum activity. The options menu offers a
 * refresh that reruns the load and a search box that opens ForumSearchActivity.
 */
package com.wellaren.fragment.forum;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.article.BaseFragment;
import com.wellaren.ads.ForumDataManager;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.fenrilor.privateread.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SearchView close and query-text listener, so the action view wired up in
 * onCreateOptionsMenu reports back to onClose, onQueryTextSubmit and onQueryTextChange in this
 * class.
 */
public final class ForumFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    /**
     * Application context taken in onCreate; it supplies forumDataManager, preferences and
     * configManager to every card, task and menu handler here.
     */
    protected ApplicationContext context;
    /**
     * The last LoadForumTask started; the refresh menu item reads its status so that a new load
     * starts only when there is no task or the previous one has finished.
     */
    private LoadForumTask loadTask;
    /**
     * Read from the ARG_MODULE_ID argument and passed under that same key to every activity this
     * fragment launches.
     */
    protected long moduleId;
    /**
     * The module's session state from forumDataManager. The load task checks its forumConfig and
     * user fields to decide what to fetch, the card adapters read it each time they are built, and
     * sign-out sets its user to null.
     */
    private ForumModule session;
    /**
     * Null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after starting a search.
     */
    protected MenuItem searchItem = null;
    private SearchView searchView;
    /**
     * Found through the activity in onActivityCreated and kept GONE until the first load finishes;
     * the tools card below follows the same pattern.
     */
    private CardViewNative accountCard;
    private CardViewNative toolsCard;

    /**
     * Fade-out listener for the progress bar; only the end callback does anything, while start and
     * repeat are left empty.
     */
    final class HideProgressListener implements Animation.AnimationListener {
        private ProgressBar progressBar;

        public HideProgressListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE, so the bar stops taking up layout space once the fade ends.
            this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Shows the progress bar in onPreExecute, runs loadForumData in doInBackground, and rebuilds
     * both cards in onPostExecute. A new instance is created for each run: on first display, on
     * refresh and on one activity-result code.
     */
    private final class LoadForumTask extends BackgroundTask<Void, Void, Boolean> {
        private LoadForumTask() {
        }

        /* synthetic */ LoadForumTask(byte b) {
            // The byte argument only selects this overload; callers pass (byte) 0 and it delegates
            // to the private constructor.
            this();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // The fragment may have been detached while the load ran; building the cards calls
            // getString and the views, which need an attached fragment, so nothing is built in
            // that case.
            if (ForumFragment.this.isAdded()) {
                // A fresh adapter on every run, so the card reflects the session as it is now;
                // init() calls the header, card and children hooks below.
                AccountCardAdapter accountCardAdapter = new AccountCardAdapter(ForumFragment.this.context);
                accountCardAdapter.init();
                // The first load attaches the card with setCard, and later loads swap it out with
                // replaceCard on the same view.
                if (ForumFragment.this.accountCard.getCard() == null) {
                    ForumFragment.this.accountCard.setCard(accountCardAdapter);
                } else {
                    ForumFragment.this.accountCard.replaceCard(accountCardAdapter);
                }
                // The card stays hidden until its first load completes.
                ForumFragment.this.accountCard.setVisibility(View.VISIBLE);
                // Rebuilt the same way as the account card, so people-list access picks up a new
                // sign-in state or config.
                ToolsCardAdapter toolsCardAdapter = new ToolsCardAdapter(ForumFragment.this.context);
                toolsCardAdapter.init();
                if (ForumFragment.this.toolsCard.getCard() == null) {
                    ForumFragment.this.toolsCard.setCard(toolsCardAdapter);
                } else {
                    ForumFragment.this.toolsCard.replaceCard(toolsCardAdapter);
                }
                ForumFragment.this.toolsCard.setVisibility(View.VISIBLE);
                // Fade out the progress bar once the cards are shown
                try {
                    // The view can already be gone, for example after onDestroyView; in that case
                    // the bar is left as is.
                    if (ForumFragment.this.getView() != null) {
                        ProgressBar progressBar = (ProgressBar) ForumFragment.this.getView().findViewById(R.id.progress);
                        Animation loadAnimation = AnimationUtils.loadAnimation(ForumFragment.this.getActivity(), R.anim.forum_fade_out);
                        loadAnimation.setAnimationListener(new HideProgressListener(progressBar));
                        progressBar.startAnimation(loadAnimation);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }

        @Override
        protected final Object doInBackground() {
            return loadForumData();
        }

        @Override
        protected final void onCancelled() {
        }

        /**
         * Fetches only what is missing. For example, on a first open with saved credentials,
         * config and user are both null and there is no session, so the method runs loadConfig,
         * then signIn, then loadUser. On a later refresh with a user present, only the config
         * check is made. Any exception is logged and gives false.
         */
        private Boolean loadForumData() {
            try {
                if (ForumFragment.this.session.forumConfig == null) {
                    ForumFragment.this.context.forumDataManager.loadConfig(ForumFragment.this.moduleId);
                }
                if (ForumFragment.this.session.user == null) {
                    // Signs in again only when the data manager reports no session; with an
                    // existing session, only the user record is loaded.
                    if (!ForumFragment.this.context.forumDataManager.hasSession()) {
                        // Credentials are read per module session from preferences; the sign-out
                        // handler below writes null to both.
                        String userName = ForumFragment.this.context.preferences.getForumUserName(ForumFragment.this.session);
                        String password = ForumFragment.this.context.preferences.getForumPassword(ForumFragment.this.session);
                        ForumFragment.this.context.forumDataManager.signIn(userName, password);
                    }
                    ForumFragment.this.context.forumDataManager.loadUser(ForumFragment.this.moduleId);
                }
                return Boolean.valueOf(true);
            } catch (Exception e) {
                ErrorLogger.log(e);
                return Boolean.valueOf(false);
            }
        }

        @Override
        protected final void onPreExecute() {
            // getView may be null here; the resulting exception is logged and the load still
            // proceeds.
            try {
                ((ProgressBar) ForumFragment.this.getView().findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Calls the data manager's signOut for this module, stores the result in loaded, then sets the
     * manager's sessionKey and sessionToken to null whatever that result was.
     */
    private final class SignOutTask extends BackgroundTask<Void, Void, Void>
    {
        private boolean loaded;

        private SignOutTask()
        {
        }

        /* synthetic */ SignOutTask(byte b)
        {
            this();
        }

        @Override
        protected final void onPostExecute(Object obj)
        {
            try
            {
                ForumFragment.this.isAdded();
            }
            catch (Exception exception)
            {
                ErrorLogger.log(exception);
            }
        }

        @Override
        protected final Object doInBackground()
        {
            // Runs after the confirmation handler has already cleared the in-memory user and
            // stored credentials.
            loaded = ForumFragment.this.context.forumDataManager.signOut(ForumFragment.this.moduleId);
            ForumDataManager forumDataManager = ForumFragment.this.context.forumDataManager;
            forumDataManager.sessionKey = null;
            forumDataManager.sessionToken = null;
            return null;
        }

        @Override
        protected final void onCancelled()
        {
        }

        @Override
        protected final void onPreExecute()
        {
        }
    }

    /**
     * Account card. init() calls initCardHeader, initCard and initChildren, and each child row is
     * inflated from getChildLayoutId and bound in setupChildView.
     */
    public final class AccountCardAdapter extends CardWithList
    {
        private List<ListObject> cards;

        public AccountCardAdapter(Context context)
        {
            super(context);
        }

        protected final CardHeader initCardHeader()
        {
            AccountHeaderCard localAccountHeaderCard = new AccountHeaderCard(this.mContext);
            // Shows the user's name and avatar only when signed in with a non-empty name;
            // otherwise it shows a generic title and leaves avatarUrl null, so the header falls
            // back to the themed default avatar.
            if ((ForumFragment.this.session.isSignedIn()) && (!TextUtils.isEmpty(ForumFragment.this.session.user.userName)))
            {
                localAccountHeaderCard.setTitle(ForumFragment.this.session.user.userName);
                localAccountHeaderCard.avatarUrl = ForumFragment.this.session.user.avatarUrl;
            }
            else
            {
                localAccountHeaderCard.setTitle(ForumFragment.this.getString(R.string.forum_account));
            }
            return localAccountHeaderCard;
        }

        protected final void initCard()
        {
            setUseProgressBar(false);
        }

        /**
         * The order of these blocks is the display order. Signed out: Sign in, plus Sign up when
         * allowed. Signed in: Messages and Conversations if each is enabled, then Profile and Sign
         * out. For example, signed in with messages on and conversations off gives Messages,
         * Profile, Sign out.
         */
        protected final List<ListObject> initChildren()
        {
            this.cards = new ArrayList<>();
            if (!ForumFragment.this.session.isSignedIn())
            {
                AccountCardItem localAccountCardItem1 = new AccountCardItem(this);
                localAccountCardItem1.title = ForumFragment.this.getString(R.string.forum_sign_in);
                localAccountCardItem1.action = "SIGNIN";
                localAccountCardItem1.iconRes = R.drawable.forum_ic_account;
                this.cards.add(localAccountCardItem1);
            }
            if (!ForumFragment.this.session.isSignedIn())
            {
                ForumModule localForumModule = ForumFragment.this.session;
                // Sign-up appears only when the config is loaded and its flag is exactly the
                // string "1"; a null config or a null flag hides it.
                if ((localForumModule.forumConfig != null) && (localForumModule.forumConfig.signUpEnabled != null) && (localForumModule.forumConfig.signUpEnabled.equals("1")))
                {
                    AccountCardItem localAccountCardItem6 = new AccountCardItem(this);
                    localAccountCardItem6.title = ForumFragment.this.getString(R.string.forum_sign_up);
                    localAccountCardItem6.action = "SIGNUP";
                    localAccountCardItem6.iconRes = R.drawable.forum_ic_account;
                    this.cards.add(localAccountCardItem6);
                }
            }
            if ((ForumFragment.this.session.isSignedIn()) && (ForumFragment.this.session.isMessageEnabled()))
            {
                AccountCardItem localAccountCardItem5 = new AccountCardItem(this);
                localAccountCardItem5.title = ForumFragment.this.getString(R.string.forum_messages);
                localAccountCardItem5.action = "MESSAGE";
                localAccountCardItem5.iconRes = R.drawable.forum_ic_message;
                this.cards.add(localAccountCardItem5);
            }
            if ((ForumFragment.this.session.isSignedIn()) && (ForumFragment.this.session.isConversationEnabled()))
            {
                AccountCardItem localAccountCardItem4 = new AccountCardItem(this);
                localAccountCardItem4.title = ForumFragment.this.getString(R.string.forum_conversations);
                localAccountCardItem4.action = "CONVERSATION";
                localAccountCardItem4.iconRes = R.drawable.forum_ic_message;
                this.cards.add(localAccountCardItem4);
            }
            if (ForumFragment.this.session.isSignedIn())
            {
                AccountCardItem localAccountCardItem3 = new AccountCardItem(this);
                localAccountCardItem3.title = ForumFragment.this.getString(R.string.forum_profile);
                localAccountCardItem3.action = "PROFILE";
                localAccountCardItem3.iconRes = R.drawable.forum_ic_profile;
                this.cards.add(localAccountCardItem3);
            }
            if (ForumFragment.this.session.isSignedIn())
            {
                AccountCardItem localAccountCardItem2 = new AccountCardItem(this);
                localAccountCardItem2.title = ForumFragment.this.getString(R.string.forum_sign_out);
                localAccountCardItem2.action = "SIGNOUT";
                localAccountCardItem2.iconRes = R.drawable.forum_ic_account;
                this.cards.add(localAccountCardItem2);
            }
            return this.cards;
        }

        /**
         * Expects the inflated row to contain the title, text and image ids; the icon is tinted
         * with an ARGB colour at alpha 200 of 255.
         */
        public final View setupChildView(int childPosition, ListObject paramC, View paramView, ViewGroup parent)
        {
            TextView localTextView1 = (TextView)paramView.findViewById(R.id.item_title);
            TextView localTextView2 = (TextView)paramView.findViewById(R.id.item_text);
            ImageView localImageView = (ImageView)paramView.findViewById(R.id.item_imageview);
            AccountCardItem localAccountCardItem = (AccountCardItem)paramC;
            localTextView1.setText(localAccountCardItem.title);
            localTextView2.setText(localAccountCardItem.subtitle);
            localImageView.setImageResource(localAccountCardItem.iconRes);
            localImageView.setColorFilter(Color.argb(200, 60, 178, 239));
            return paramView;
        }

        public final int getChildLayoutId()
        {
            // Only the exact value "DARK" selects the dark row layout; any other value gets the
            // light one, matching onCreateView and the header text colours.
            if (ForumFragment.this.context.configManager.config.PrimaryBgColor.equals("DARK")) {
                return R.layout.forum_card_item_dark;
            }
            return R.layout.forum_card_item;
        }

        /**
         * Header with an avatar image and a title, both themed by PrimaryBgColor; avatarUrl is set
         * by initCardHeader only for a signed-in user with a name.
         */
        public final class AccountHeaderCard extends CardHeader
        {
            public String avatarUrl;

            public AccountHeaderCard(Context context)
            {
                super(context, R.layout.forum_card_header);
            }

            public final void setupInnerViewElements(ViewGroup parent, View paramView)
            {
                // Each view is null-checked, so a header layout without an image or title still
                // binds whatever it has.
                if (paramView != null)
                {
                    SimpleDraweeView localSimpleDraweeView = (SimpleDraweeView)paramView.findViewById(R.id.header_imageview);
                    if (localSimpleDraweeView != null)
                    {
                        try
                        {
                            // Without an avatar, show the default image that matches the theme
                            if (TextUtils.isEmpty(this.avatarUrl))
                            {
                                if (ForumFragment.this.context.configManager.config.PrimaryBgColor.equals("DARK"))
                                {
                                    // setOldController passes the drawee's current controller to
                                    // the builder, and setAutoPlayAnimations(false) keeps animated
                                    // images still.
                                    localSimpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.forum_avatar_dark).build()).setAutoPlayAnimations(false)
                                            .setOldController(localSimpleDraweeView.getController()).build());
                                }
                                else
                                {
                                    localSimpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.forum_avatar_light).build()).setAutoPlayAnimations(false)
                                            .setOldController(localSimpleDraweeView.getController()).build());
                                }
                            }
                            else
                            {
                                // A failure while building the request from avatarUrl is caught
                                // and logged, so the title below is still set.
                                localSimpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.avatarUrl)).build()).setAutoPlayAnimations(false)
                                        .setOldController(localSimpleDraweeView.getController()).build());
                            }
                        }
                        catch (Exception localException)
                        {
                            ErrorLogger.log(localException);
                        }
                    }
                    TextView localTextView = (TextView)paramView.findViewById(R.id.header_title);
                    if (localTextView != null)
                    {
                        localTextView.setText(getTitle());
                        if (ForumFragment.this.context.configManager.config.PrimaryBgColor.equals("DARK")) {
                            localTextView.setTextColor(ForumFragment.this.context.getResources().getColor(R.color.forum_header_text_dark));
                        } else {
                            localTextView.setTextColor(ForumFragment.this.context.getResources().getColor(R.color.forum_header_text_light));
                        }
                    }
                }
            }
        }

        /**
         * List row for the account card; its click listener dispatches on the action string with
         * equals, so every item needs a non-null action.
         */
        public final class AccountCardItem extends DefaultListObject
        {
            public int iconRes;
            public String subtitle;
            public String title;
            public String action;

            public AccountCardItem(Card card)
            {
                super(card);
                this.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(LinearListView parent, View view, int position, ListObject card) {
						// Reads the action from the clicked object passed to the listener, not
						// from the item that registered it.
						AccountCardItem accountItem = (AccountCardItem) card;
						if (accountItem.action.equals("MESSAGE")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.context.startActivity(intent);
						} else if (accountItem.action.equals("CONVERSATION")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.context.startActivity(intent);
						} else if (accountItem.action.equals("SETTINGS")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.context.startActivity(intent);
						} else if (accountItem.action.equals("PEOPLE")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.context.startActivity(intent);
						} else if (accountItem.action.equals("PROFILE")) {
							// Checks sign-in again at click time before reading user fields, and
							// passes the user name and id to the profile screen.
							if (ForumFragment.this.session.isSignedIn()) {
								Intent intent = new Intent(ForumFragment.this.context, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
								intent.putExtra("ARG_USER_NAME", ForumFragment.this.session.user.userName);
								intent.putExtra("ARG_USER_ID", ForumFragment.this.session.user.userId);
								ForumFragment.this.context.startActivity(intent);
							}
						} else if (accountItem.action.equals("SIGNIN")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							// Sign-in and sign-up start through the hosting activity's
							// startActivityForResult, so their results arrive at the activity.
							ForumFragment.this.getActivity().startActivityForResult(intent, 3);
						} else if (accountItem.action.equals("SIGNUP")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.getActivity().startActivityForResult(intent, 7);
						} else if (accountItem.action.equals("SIGNOUT")) {
							// Asks for confirmation first; "no" passes a null listener and only
							// dismisses the dialog.
							new AlertDialog.Builder(ForumFragment.this.getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setMessage(ForumFragment.this.getString(R.string.forum_sign_out_confirm)).setPositiveButton(ForumFragment.this.getString(R.string.forum_yes), new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Clears the in-memory user and sets the saved name and
									// password to null, starts the background sign-out, then asks
									// the host to refresh its menu. The cast requires the host to
									// be MainActivity.
									ForumFragment.this.session.user = null;
									ForumFragment.this.context.preferences.setForumUserName(ForumFragment.this.session, null);
									ForumFragment.this.context.preferences.setForumPassword(ForumFragment.this.session, null);
									new SignOutTask((byte) 0).execute(new Void[0]);
									((MainActivity) ForumFragment.this.getActivity()).refreshMenu();
								}
							}).setNegativeButton(ForumFragment.this.getString(R.string.forum_no), null).show();
						}
					}
				});
            }
        }
    }

    /**
     * Tools card with a fixed title; it is built by init() the same way as the account card.
     */
    public final class ToolsCardAdapter extends CardWithList
    {
        private List<ListObject> cards;

        public ToolsCardAdapter(Context context)
        {
            super(context);
        }

        protected final CardHeader initCardHeader()
        {
            ToolsHeaderCard localToolsHeaderCard = new ToolsHeaderCard(this.mContext);
            localToolsHeaderCard.setTitle(ForumFragment.this.getString(R.string.forum_tools));
            return localToolsHeaderCard;
        }

        protected final void initCard()
        {
            setUseProgressBar(false);
        }

        /**
         * Statistics is always present. People comes first when the config is loaded, the module
         * is not restricted, and either peopleEnabled is "1" or the user is signed in. For
         * example, with a config loaded, not restricted, peopleEnabled "0" and signed out, only
         * Statistics shows; signing in adds People.
         */
        protected final List<ListObject> initChildren()
        {
            this.cards = new ArrayList<>();
            ForumModule localForumModule = ForumFragment.this.session;
            // People list is offered when the forum allows it or the user is signed in
            if ((localForumModule.forumConfig != null) && (!localForumModule.isRestricted())
                    && (((localForumModule.forumConfig.peopleEnabled != null) && (localForumModule.forumConfig.peopleEnabled.equals("1"))) || (localForumModule.isSignedIn())))
            {
                ToolsCardItem localToolsCardItem2 = new ToolsCardItem(this);
                localToolsCardItem2.title = ForumFragment.this.getString(R.string.forum_people);
                localToolsCardItem2.action = "PEOPLE";
                localToolsCardItem2.iconRes = R.drawable.forum_ic_people;
                this.cards.add(localToolsCardItem2);
            }
            localForumModule = ForumFragment.this.session;
            ToolsCardItem localToolsCardItem1 = new ToolsCardItem(this);
            localToolsCardItem1.title = ForumFragment.this.getString(R.string.forum_statistics);
            localToolsCardItem1.action = "STATISTICS";
            localToolsCardItem1.iconRes = R.drawable.forum_ic_info;
            this.cards.add(localToolsCardItem1);
            return this.cards;
        }

        /**
         * Binds rows in the same way as the account card, with the same tint.
         */
        public final View setupChildView(int childPosition, ListObject paramC, View paramView, ViewGroup parent)
        {
            TextView localTextView1 = (TextView)paramView.findViewById(R.id.item_title);
            TextView localTextView2 = (TextView)paramView.findViewById(R.id.item_text);
            ImageView localImageView = (ImageView)paramView.findViewById(R.id.item_imageview);
            ToolsCardItem localToolsCardItem = (ToolsCardItem)paramC;
            localTextView1.setText(localToolsCardItem.title);
            localTextView2.setText(localToolsCardItem.subtitle);
            localImageView.setImageResource(localToolsCardItem.iconRes);
            localImageView.setColorFilter(Color.argb(200, 60, 178, 239));
            return paramView;
        }

        public final int getChildLayoutId()
        {
            if (ForumFragment.this.context.configManager.config.PrimaryBgColor.equals("DARK")) {
                return R.layout.forum_card_item_dark;
            }
            return R.layout.forum_card_item;
        }

        /**
         * Tools row; its listener handles STATISTICS and PEOPLE and ignores any other action.
         */
        public final class ToolsCardItem extends DefaultListObject
        {
            public int iconRes;
            public String subtitle;
            public String title;
            public String action;

            public ToolsCardItem(Card card)
            {
                super(card);
                this.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(LinearListView parent, View view, int position, ListObject card) {
						ToolsCardItem toolItem = (ToolsCardItem) card;
						if (toolItem.action.equals("STATISTICS")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.context.startActivity(intent);
						} else if (toolItem.action.equals("PEOPLE")) {
							Intent intent = new Intent(ForumFragment.this.context, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", ForumFragment.this.moduleId);
							ForumFragment.this.context.startActivity(intent);
						}
					}
				});
            }
        }

        /**
         * Same header layout as the account card; initCardHeader never sets avatarUrl, so the
         * image view is set to GONE and only the title shows.
         */
        public final class ToolsHeaderCard extends CardHeader
        {
            public String avatarUrl;

            public ToolsHeaderCard(Context context)
            {
                super(context, R.layout.forum_card_header);
            }

            public final void setupInnerViewElements(ViewGroup parent, View paramView)
            {
                if (paramView != null)
                {
                    SimpleDraweeView localSimpleDraweeView = (SimpleDraweeView)paramView.findViewById(R.id.header_imageview);
                    if (localSimpleDraweeView != null)
                    {
                        // An empty URL hides the image entirely instead of showing a default
                        // picture.
                        if (TextUtils.isEmpty(this.avatarUrl))
                        {
                            localSimpleDraweeView.setVisibility(View.GONE);
                        }
                        else
                        {
                            try
                            {
                                localSimpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.avatarUrl)).build()).setAutoPlayAnimations(false)
                                        .setOldController(localSimpleDraweeView.getController()).build());
                            }
                            catch (Exception localException)
                            {
                                ErrorLogger.log(localException);
                            }
                        }
                    }
                    TextView localTextView = (TextView)paramView.findViewById(R.id.header_title);
                    if (localTextView != null)
                    {
                        localTextView.setText(getTitle());
                        if (ForumFragment.this.context.configManager.config.PrimaryBgColor.equals("DARK")) {
                            localTextView.setTextColor(ForumFragment.this.context.getResources().getColor(R.color.forum_header_text_dark));
                        } else {
                            localTextView.setTextColor(ForumFragment.this.context.getResources().getColor(R.color.forum_header_text_light));
                        }
                    }
                }
            }
        }
    }

    /**
     * setHasOptionsMenu is what makes onCreateOptionsMenu run for this fragment; the context cast
     * requires the application class to be ApplicationContext.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.context = (ApplicationContext) getActivity().getApplicationContext();
    }

    /**
     * Picks the dark or light layout from PrimaryBgColor; inflating with a null root means no
     * parent layout params are applied here.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.context.configManager.config.PrimaryBgColor.equals("DARK")) {
            return layoutInflater.inflate(R.layout.fragment_forum_dark, null);
        }
        return layoutInflater.inflate(R.layout.fragment_forum, null);
    }

    /**
     * The order matters: moduleId must be read before getModule, and session must be set before
     * the task, the adapters or the menu read it. The cards are found through the activity's view
     * tree.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.moduleId = getArguments().getLong("ARG_MODULE_ID");
        this.session = this.context.forumDataManager.getModule(this.moduleId);
        this.accountCard = (CardViewNative) getActivity().findViewById(R.id.account_card);
        this.accountCard.setVisibility(View.GONE);
        this.toolsCard = (CardViewNative) getActivity().findViewById(R.id.tools_card);
        this.toolsCard.setVisibility(View.GONE);
        this.loadTask = new LoadForumTask((byte) 0);
        this.loadTask.execute(new Void[0]);
    }

    /**
     * The search item shows only when guest search is enabled or the user is signed in, and the
     * host is MainActivity; otherwise it is hidden and the method returns before any icons are
     * set. An invalid ActionBarBgColor makes parseColor throw, which is logged.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.forum, menu);
        try {
            MenuItem findItem = menu.findItem(R.id.menu_refresh);
            this.searchItem = menu.findItem(R.id.menu_search);
            // For example, guest search off and signed out hides search; guest search on but
            // hosted outside MainActivity also hides it.
            if ((!this.session.isGuestSearchEnabled() && !this.session.isSignedIn()) || (!(getActivity() instanceof MainActivity))) {
                this.searchItem.setVisible(false);
                return;
            }
            this.searchItem.setVisible(true);
            this.searchView = (SearchView) this.searchItem.getActionView();
            try {
                this.searchView.setIconifiedByDefault(true);
                this.searchView.setQueryHint(getString(R.string.forum_search_hint));
                SearchManager searchManager = (SearchManager) this.context.getSystemService(Context.SEARCH_SERVICE);
                if (searchManager != null) {
                    // Points the SearchView at the hosting activity's searchable configuration
                    // when the search service is available.
                    this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                }
                this.searchView.setOnQueryTextListener(this);
                this.searchView.setOnCloseListener(this);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // Pick icons that contrast with the action bar color
            if (ColorUtils.getContrastColor(Color.parseColor(this.context.configManager.config.ActionBarBgColor)) == Color.WHITE) {
                findItem.setIcon(R.drawable.forum_ic_refresh_light);
                this.searchItem.setIcon(R.drawable.forum_ic_search_light);
                return;
            }
            findItem.setIcon(R.drawable.forum_ic_refresh_dark);
            this.searchItem.setIcon(R.drawable.forum_ic_search_dark);
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Refresh starts a load only when there is no task or the last one is FINISHED, so taps
        // during a running load are ignored. The method then returns whatever the superclass
        // returns.
        switch (menuItem.getItemId()) {
            case R.id.menu_refresh:
                if (this.loadTask == null || this.loadTask.status == BackgroundTask.Status.FINISHED) {
                    this.loadTask = new LoadForumTask((byte) 0);
                    this.loadTask.execute(new Void[0]);
                    break;
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onClose() {
        // Returning false leaves the SearchView's own close behaviour in place.
        return false;
    }

    /**
     * Opens the search screen with the module id and query, then collapses the search item.
     * Returning true tells the SearchView the submit was handled here.
     */
    @Override
    public final boolean onQueryTextSubmit(String str) {
        Intent intent = new Intent(this.context, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", this.moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", str);
        this.context.startActivity(intent);
        this.searchItem.collapseActionView();
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only this request code triggers a reload; the new task rebuilds both cards, and other
        // codes pass through with no effect here.
        if (i == 111) {
            this.loadTask = new LoadForumTask((byte) 0);
            this.loadTask.execute(new Void[0]);
        }
    }
}
