/*
 * Shows a card of facts about a forum, or about one member of it, for a module id given in the
 * arguments. The load runs in a LoadForumInfoTask, which calls loadInfo off the UI thread. Its
 * onPostExecute then turns the ApiResult into label/value rows, feeds them to an
 * InfoCardArrayAdapter and switches between the card view and the empty view. Without a user name
 * or id, loadInfo signs in with stored credentials and loads the signed-in user's own info. The
 * fragment also handles the search query by starting ForumSearchActivity, and offers a refresh
 * menu item that reloads only when no load is running.
 */
package com.wellaren.fragment.forum;

import android.content.Context;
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
import android.widget.Toast;

import com.wellaren.data.DetailRow;
import com.wellaren.data.forum.ForumInfo;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.article.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.DateFormatter;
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
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class ForumInfoFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    /**
     * The task now running or last run. The refresh menu item checks its status so that it does
     * not start a second overlapping load.
     */
    private LoadForumInfoTask loadTask;
    protected ApplicationContext appContext;
    protected long moduleId;
    /**
     * Either this or userId being set switches loadInfo to that member's info instead of the
     * signed-in user's.
     */
    private String userName;
    private String userId;
    private ForumModule module;
    private CardViewNative infoCards;
    private TextView emptyView;
    /**
     * Written by onPostExecute on success. Read later by InfoCardArrayAdapter.initCardHeader, so
     * it must be set before the adapter is initialised.
     */
    private ForumInfo forumInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        appContext = (ApplicationContext)getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Both branches inflate with a null parent, so layout parameters from the root element of
        // the layout are not applied against a container.
        if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
            View v = paramLayoutInflater.inflate(R.layout.fragment_forum_info_dark, null);
            return v;
        } else {
            View v = paramLayoutInflater.inflate(R.layout.fragment_forum_info, null);
            return v;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();

        // A missing "ARG_MODULE_ID" reads as 0.
        moduleId = args.getLong("ARG_MODULE_ID");
        if (args.containsKey("ARG_USER_NAME"))
        {
            userName = args.getString("ARG_USER_NAME");
        }

        if (args.containsKey("ARG_USER_ID"))
        {
            userId = args.getString("ARG_USER_ID");
        }

        module = appContext.forumDataManager.getModule(moduleId);
        // The views are looked up through the activity, not this fragment's own view. Both are
        // hidden until the first load finishes and decides which one to show.
        infoCards = (CardViewNative) getActivity().findViewById(R.id.info_cards);
        infoCards.setVisibility(View.GONE);
        emptyView = (TextView) getActivity().findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        loadTask = new LoadForumInfoTask();
        loadTask.execute(new Void[0]);
    }

    /**
     * Runs on the background thread. It returns null when the user is not signed in or when any
     * step throws. onPostExecute treats null as a failure with no message, so it shows the empty
     * view and no toast.
     */
    private ApiResult<ForumInfo> loadInfo() {
        ApiResult<ForumInfo> result = null;
        try
        {
            // Loads the module config first when there is no session object yet, before any fetch
            // that may depend on it.
            if (module.session == null) {
                appContext.forumDataManager.loadConfig(moduleId);
            }

            if (userName != null || userId != null) {
                result = appContext.forumDataManager.fetchForumInfo(moduleId, userName, userId);
            } else {
                // Sign-in happens only when the module has no user and the data manager reports no
                // session. It uses the user name and password stored in preferences for this
                // module, and loadUser then fills module.user.
                if (module.user == null) {
                    if (!appContext.forumDataManager.hasSession()) {
                        String username = appContext.preferences.getForumUserName(module);
                        String password = appContext.preferences.getForumPassword(module);
                        appContext.forumDataManager.signIn(username, password);
                    }
                    appContext.forumDataManager.loadUser(moduleId);
                }

                // If sign-in failed or was never possible, the result stays null rather than a
                // fetch with a missing user.
                if (module.isSignedIn()) {
                    result = appContext.forumDataManager.fetchForumInfo(moduleId, module.user.userName, module.user.userId);
                } else {
                    result = null;
                }
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            result = null;
        }
        return result;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
        menuinflater.inflate(R.menu.forum_info, menu);
        try
        {
            MenuItem m = menu.findItem(R.id.menu_refresh);
            // Picks the refresh icon by the contrast colour of the action bar background. When
            // white text would contrast, the light icon is used. A colour string that
            // Color.parseColor cannot parse throws, so the icon stays as the menu resource sets
            // it.
            if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.config.ActionBarBgColor)) == Color.WHITE)
            {
                m.setIcon(R.drawable.forum_ic_refresh_light);
                return;
            } else
            {
                m.setIcon(R.drawable.forum_ic_refresh_dark);
                return;
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

        case R.id.menu_refresh:
            // There is no break, so after a refresh is started or skipped, control falls into
            // default and the superclass decides the return value.
            if (loadTask == null || loadTask.status == BackgroundTask.Status.FINISHED) {
                loadTask = new LoadForumInfoTask();
                loadTask.execute(new Void[0]);
            }

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 reloads whatever the result code is. Unlike the refresh menu item, it
        // starts a new task without looking at the status of the one before.
        if (requestCode == 111)
        {
            loadTask = new LoadForumInfoTask();
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    public final boolean onClose() {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The search opens as its own activity, given the module id and the query text, and
        // returns true to mark the submit as handled.
        Intent intent = new Intent(appContext, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", query);
        startActivity(intent);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * A cardslib list card with one header and one child row per DetailRow. The items field must
     * be assigned before init() is called, because initChildren iterates it and builds the rows
     * from it.
     */
    public final class InfoCardArrayAdapter extends CardWithList {

        private List<ListObject> cards;
        List<DetailRow> items;

        public InfoCardArrayAdapter(Context context) {
            super(context);
        }

        /**
         * Uses forumInfo from the enclosing fragment. A null or empty name falls back to a string
         * resource. An empty image URL is stored as null, so the header later shows the local
         * avatar.
         */
        protected final CardHeader initCardHeader() {
            InfoHeaderCard header = new InfoHeaderCard(this.mContext);
            if (forumInfo != null && !TextUtils.isEmpty(forumInfo.name)) {
                header.setTitle(forumInfo.name);
            } else {
                header.setTitle(ForumInfoFragment.this.getString(R.string.forum_name_fallback));
            }
            if (forumInfo != null && !TextUtils.isEmpty(forumInfo.imageUrl)) {
                header.imageUrl = forumInfo.imageUrl;
            } else {
                header.imageUrl = null;
            }
            return header;
        }

        protected final void initCard() {
            setUseProgressBar(false);
        }

        /**
         * Each row becomes an InfoItemCard with the same info icon. The list is rebuilt on every
         * call, not appended.
         */
        protected final List<ListObject> initChildren() {
            cards = new ArrayList<ListObject>();
            Iterator i = items.iterator();
            while (i.hasNext()) {
                DetailRow row = (DetailRow)i.next();
                InfoItemCard card = new InfoItemCard(this);
                card.title = row.label;
                card.text = row.value;
                card.iconRes = R.drawable.forum_ic_info;
                cards.add(card);
            }
            return cards;
        }

        public final View setupChildView(int childPosition, ListObject card, View v, ViewGroup parent) {
            TextView title = (TextView) v.findViewById(R.id.item_title);
            TextView text = (TextView) v.findViewById(R.id.item_text);
            ImageView img = (ImageView) v.findViewById(R.id.item_imageview);
            InfoItemCard item = (InfoItemCard) card;
            title.setText(item.title);
            // Long values are cut down to their first 19 characters plus "...". For example, a
            // 25-character value becomes 19 characters plus the dots, 22 in all, while a value of
            // exactly 20 characters shows whole.
            if (item.text.length() > 20) {
                text.setText(item.text.substring(0, 19) + "...");
            } else {
                text.setText(item.text);
            }

            img.setImageResource(item.iconRes);
            // The info icon is tinted with a fixed, partly transparent blue, whatever the theme.
            img.setColorFilter(Color.argb(200, 60, 178, 239));
            return v;
        }

        public final int getChildLayoutId() {
            return appContext.configManager.config.PrimaryBgColor.equals("DARK") ? R.layout.forum_card_item_dark : R.layout.forum_card_item;
        }

        public final class InfoItemCard extends DefaultListObject {

            public int iconRes;
            public String text;
            public String title;

            public InfoItemCard(Card card) {
                super(card);

                // Tapping a row shows its full value in a long toast, which recovers the text the
                // row may have shortened.
                setOnItemClickListener(new OnItemClickListener() {
                    public final void onItemClick(LinearListView parent, View view, int position, ListObject card) {
                        InfoItemCard infoItem = (InfoItemCard) card;
                        Toast.makeText(appContext, infoItem.text, Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

        public final class InfoHeaderCard extends CardHeader {

            public String imageUrl;

            public InfoHeaderCard(Context context) {
                super(context, R.layout.forum_card_header);
            }

            /**
             * The view lookups are null-checked, so a layout without the image or title view is
             * skipped rather than failing. Image loading errors are caught and logged, and the
             * title is still set afterwards.
             */
            public final void setupInnerViewElements(ViewGroup parent, View view) {
                if (view != null) {
                    SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.header_imageview);
                    if (imageView != null) {
                        try {
                            // With no URL, a themed local avatar is loaded by resource id.
                            // Otherwise the URL is parsed and loaded. Each branch passes the old
                            // controller so Fresco can reuse it.
                            if (TextUtils.isEmpty(imageUrl)) {
                                if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
                                    imageView.setController(Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.forum_avatar_dark).build()).setAutoPlayAnimations(false)
                                            .setOldController(imageView.getController()).build());
                                } else {
                                    imageView.setController(Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.forum_avatar_light).build()).setAutoPlayAnimations(false)
                                            .setOldController(imageView.getController()).build());
                                }
                            } else {
                                imageView.setController(Fresco.newDraweeControllerBuilder()
                                        .setUri(Uri.parse(imageUrl)).setAutoPlayAnimations(false).setOldController(imageView.getController()).build());
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                    TextView titleTextView = (TextView) view.findViewById(R.id.header_title);
                    if (titleTextView != null) {
                        titleTextView.setText(getTitle());
                        if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
                            titleTextView.setTextColor(appContext.getResources().getColor(R.color.forum_header_text_dark));
                        } else {
                            titleTextView.setTextColor(appContext.getResources().getColor(R.color.forum_header_text_light));
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the result of loadInfo and decides on the UI thread between the info card, the empty
     * view and a toast. It hides the progress bar in every case where the view still exists.
     */
    private final class LoadForumInfoTask extends BackgroundTask<Void, Void, ApiResult<ForumInfo>> {

        @Override
        protected final void onPostExecute(Object o) {
            ApiResult<ForumInfo> result = (ApiResult<ForumInfo>) o;
            // Returns early if the fragment was detached while loading, because getString and the
            // views below need an attached fragment.
            if (!isAdded())
                return;

            if (result != null && result.success && result.data != null) {
                forumInfo = result.data;
                List<DetailRow> details = new ArrayList<DetailRow>();

                // Built-in rows are added in a fixed order: open, last post, member since, posts,
                // topics, replies. Each is added only when its value is non-null. Dates are
                // formatted in the device's default time zone.
                if (forumInfo.isOpen != null) {
                    DetailRow row = new DetailRow();
                    row.label = getString(R.string.forum_open);
                    row.value = forumInfo.isOpen ? getString(R.string.forum_yes) : getString(R.string.forum_no);
                    details.add(row);
                }
                if (forumInfo.lastPost != null) {
                    DetailRow row = new DetailRow();
                    row.label = getString(R.string.forum_last_post);
                    row.value = DateFormatter.format(appContext, forumInfo.lastPost, TimeZone.getDefault());
                    details.add(row);
                }

                if (forumInfo.createdDate != null) {
                    DetailRow row = new DetailRow();
                    row.label = getString(R.string.forum_member_since);
                    row.value = DateFormatter.format(appContext, forumInfo.createdDate, TimeZone.getDefault());
                    details.add(row);
                }

                if (forumInfo.postCount != null) {
                    DetailRow row = new DetailRow();
                    row.label = getString(R.string.forum_posts);
                    row.value = forumInfo.postCount.toString();
                    details.add(row);
                }

                if (forumInfo.threadCount != null) {
                    DetailRow row = new DetailRow();
                    row.label = getString(R.string.forum_topics);
                    row.value = forumInfo.threadCount.toString();
                    details.add(row);
                }

                if (forumInfo.replyCount != null) {
                    DetailRow row = new DetailRow();
                    row.label = getString(R.string.forum_replies);
                    row.value = forumInfo.replyCount.toString();
                    details.add(row);
                }

                // Server-supplied rows are appended after the built-in ones. A row whose label or
                // value is empty is skipped. The others are copied into new DetailRow objects
                // rather than added themselves.
                if (forumInfo.details != null) {
                    Iterator<DetailRow> it = forumInfo.details.iterator();
                    while (it.hasNext()) {
                        DetailRow row = it.next();
                        if (TextUtils.isEmpty(row.label) || TextUtils.isEmpty(row.value)) {
                            continue;
                        }

                        DetailRow detail = new DetailRow();
                        detail.label = row.label;
                        detail.value = row.value;
                        details.add(detail);
                    }
                }

                // A successful result can still produce zero rows, for example when every field is
                // null and details is empty. That case shows the empty view just like a failure,
                // only without a toast.
                if (details.size() > 0) {
                    InfoCardArrayAdapter cardArrayAdapter = new InfoCardArrayAdapter(appContext);
                    cardArrayAdapter.items = details;
                    cardArrayAdapter.init();

                    // The first load sets the card. Later loads, from refresh or an activity
                    // result, replace the card already shown.
                    if (infoCards.getCard() == null) {
                        infoCards.setCard(cardArrayAdapter);
                    } else {
                        infoCards.replaceCard(cardArrayAdapter);
                    }

                    infoCards.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    infoCards.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                infoCards.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                // The server message is shown only on the failure path, and only when it is
                // non-empty.
                if (result != null && result.message != null && result.message.length() > 0) {
                    Toast.makeText(getActivity(), result.message, Toast.LENGTH_LONG).show();
                }
            }

            try {
                // The progress bar fades out instead of vanishing. ProgressHideListener sets it to
                // GONE only when the animation ends.
                if (getView() != null) {
                    ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                    Animation animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.forum_fade_out);
                    animationFadeOut.setAnimationListener(new ProgressHideListener(progressBar));
                    progressBar.startAnimation(animationFadeOut);
                }
            } catch (Exception e)
            {
                ErrorLogger.log(e);
            }
        }

        @Override
        protected final ApiResult<ForumInfo> doInBackground() {
            return loadInfo();
        }

        @Override
        protected final void onCancelled() {

        }

        @Override
        protected final void onPreExecute() {
            try {
                // If getView() is null here, the exception is caught and logged, and the load
                // still goes ahead.
                final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

    }

    /**
     * Hides the given progress bar once its fade-out ends. The start and repeat callbacks do
     * nothing.
     */
    final class ProgressHideListener implements Animation.AnimationListener {

        public ProgressHideListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public final void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public final void onAnimationStart(Animation animation)
        {
        }

        private ProgressBar progressBar;
    }
}
